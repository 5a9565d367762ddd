// Stand-in for AndEngine (GLES2): a scene touch listener handing touches to a detector while it is enabled.
package org.andengine.input.touch.detector;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public abstract class BaseDetector implements IOnSceneTouchListener {
	private boolean mEnabled = true;

	public void setEnabled(boolean pEnabled) {
		mEnabled = pEnabled;
		if (!pEnabled) {
			reset();
		}
	}

	public abstract void reset();

	protected abstract boolean onManagedTouchEvent(TouchEvent pSceneTouchEvent);

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return mEnabled && onManagedTouchEvent(pSceneTouchEvent);
	}
}
