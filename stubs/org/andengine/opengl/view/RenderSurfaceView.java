// Stand-in for AndEngine (GLES2): the render surface, a plain View handing its touches, stretched onto the camera, to the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setRenderer(Engine pEngine) {
		mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		if (mEngine == null) {
			return false;
		}
		final Camera camera = mEngine.getCamera();
		return mEngine.onTouchEvent(new TouchEvent(camera.getXMin() + pEvent.getX() * camera.getWidth() / getWidth(),
				camera.getYMin() + pEvent.getY() * camera.getHeight() / getHeight(), pEvent));
	}
}
