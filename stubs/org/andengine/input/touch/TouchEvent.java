// Stand-in for AndEngine (GLES2): a touch at scene coordinates, with the MotionEvent it came from.
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	private final float mX;
	private final float mY;
	private final MotionEvent mMotionEvent;

	public TouchEvent(float pX, float pY, MotionEvent pMotionEvent) {
		mX = pX;
		mY = pY;
		mMotionEvent = pMotionEvent;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public boolean isActionDown() {
		return mMotionEvent.getActionMasked() == MotionEvent.ACTION_DOWN;
	}

	public MotionEvent getMotionEvent() {
		return mMotionEvent;
	}
}
