/*
 * Turns AndEngine scene touch events into tap, double-tap and swipe callbacks. Each event's
 * MotionEvent goes to an Android GestureDetector, whose inner listener passes the gestures it
 * recognizes to three abstract hooks that subclasses implement. The swipe distance threshold is
 * fixed when the detector is built, and each hook's boolean return becomes the "handled" result of
 * the touch.
 */
package com.cg.android.flicket.gameutils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.BaseDetector;

/**
 * The basic implementation of a {@link GestureDetector} that supports
 * tap, double-tap and fling gestures. If you need them, you can add
 * more gestures to {@link InnerOnGestureDetectorListener}.
 * 
 */
public abstract class CgSurfaceGestureDetector extends BaseDetector {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final float SWIPE_MIN_DISTANCE_DEFAULT = 60;

	// ===========================================================
	// Fields
	// ===========================================================

	private final GestureDetector mGestureDetector;

	// ===========================================================
	// Constructors
	// ===========================================================

	public CgSurfaceGestureDetector(final Context pContext) {
		// Uses a 60-unit threshold, in the same pixel coordinates that MotionEvent.getX and getY
		// report.
		this(pContext, SWIPE_MIN_DISTANCE_DEFAULT);
	}

	public CgSurfaceGestureDetector(final Context pContext,
			final float pSwipeMinDistance) {
		this.mGestureDetector = new GestureDetector(pContext,
				new InnerOnGestureDetectorListener(pSwipeMinDistance));
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void reset() {

	}

	@Override
	public boolean onManagedTouchEvent(final TouchEvent pSceneTouchEvent) {
		// Every touch funnels through here, and the return value says whether GestureDetector
		// consumed the event.
		return this.mGestureDetector.onTouchEvent(pSceneTouchEvent
				.getMotionEvent());
	}

	// ===========================================================
	// Methods
	// ===========================================================

	protected abstract boolean onSingleTap();

	protected abstract boolean onDoubleTap();

	/**
	 * pAngle is in degrees, worked out in onFling: 0 for rightward, 90 for upward, 180 for
	 * leftward and -90 for downward.
	 */
	protected abstract boolean onSwipe(final float pAngle);

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	private class InnerOnGestureDetectorListener extends
			GestureDetector.SimpleOnGestureListener {
		private final float mSwipeMinDistance;

		public InnerOnGestureDetectorListener(final float pSwipeMinDistance) {
			this.mSwipeMinDistance = pSwipeMinDistance;
		}

		@Override
		public boolean onSingleTapConfirmed(final MotionEvent e) {
			// The platform calls onSingleTapConfirmed only after the double-tap timeout passes, so
			// a double tap does not also report a single tap.
			return CgSurfaceGestureDetector.this.onSingleTap();
		}

		@Override
		public boolean onDoubleTap(final MotionEvent e) {
			return CgSurfaceGestureDetector.this.onDoubleTap();
		}

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2,
				final float velocityX, final float velocityY) {
			boolean handled = false;

			// Without both the start and the end point no direction can be computed, so the fling
			// is reported as not handled.
			if (e1 != null && e2 != null) {
				final float x1 = e1.getX();
				final float y1 = e1.getY();

				final float x2 = e2.getX();
				final float y2 = e2.getY();

				// Movement on either axis alone is enough; for example, dx 70 and dy 10 pass the
				// default 60.
				if ((Math.abs(x1 - x2) > this.mSwipeMinDistance)
						|| (Math.abs(y1 - y2) > this.mSwipeMinDistance)) {
					float angle = (float) Math.toDegrees(Math.atan2(y2 - y1,
							x2 - x1));
					// Screen y grows downward, and these two steps flip the angle into a
					// counterclockwise frame in (-180, 180]. For an upward swipe atan2 gives -90,
					// which becomes 90 and then 360 - 90 - 180 = 90. A leftward swipe gives 180,
					// then 0, then 180.
					angle = (angle + 180) % 360;
					angle = 360 - angle - 180;

					handled = CgSurfaceGestureDetector.this.onSwipe(angle);
				}

			}
			return handled;
		}
	}
}
