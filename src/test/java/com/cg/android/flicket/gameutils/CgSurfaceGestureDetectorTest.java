/*
 * Checks how CgSurfaceGestureDetector turns a touch stroke into a swipe angle. Each fling feeds a
 * down, a move and an up event through onSceneTouchEvent, and the overridden onSwipe records each
 * angle the detector reports.
 */
package com.cg.android.flicket.gameutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CgSurfaceGestureDetectorTest {
	private final List<Float> angles = new ArrayList<Float>();
	private long time;
	private final CgSurfaceGestureDetector detector = new CgSurfaceGestureDetector(RuntimeEnvironment.getApplication()) {
		@Override
		protected boolean onSingleTap() {
			return false;
		}

		@Override
		protected boolean onDoubleTap() {
			return false;
		}

		@Override
		protected boolean onSwipe(float pAngle) {
			angles.add(pAngle);
			return true;
		}
	};

	@Test
	public void swipeAngleCountsUpFromRightwardsOnTheScreen() {
		// Screen y grows downwards, so dy -100 is upward: angles count counter-clockwise from
		// rightward, reaching 180 through up, and a straight downward move gives -90.
		float[][] moves = { { 100, 0 }, { 100, -100 }, { 0, -100 }, { -100, -100 }, { -100, 0 }, { 0, 100 } };
		float[] expected = { 0, 45, 90, 135, 180, -90 };
		for (int i = 0; i < moves.length; i++) {
			assertTrue(fling(moves[i][0], moves[i][1]));
			assertEquals("move " + i, expected[i], angles.get(i), 0.01f);
		}
	}

	@Test
	public void swipeMustMoveMoreThan60OnOneAxis() {
		// Moving exactly 60 on both axes is not a swipe while 61 on a single axis is, so the
		// detector needs more than 60 on at least one axis.
		assertFalse(fling(60, -60));
		assertTrue(angles.isEmpty());
		assertTrue(fling(0, -61));
		assertTrue(fling(-61, 0));
		assertEquals(2, angles.size());
	}

	private boolean fling(float dx, float dy) {
		// Each stroke's down comes 1000 ms after the previous stroke's, and its move and up follow
		// 10 and 20 ms after its own down.
		long t = time += 1000;
		feed(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		// The move stops halfway, and the up lands dx, dy away from the down point at (200, 200).
		feed(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2, 0));
		return feed(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
	}

	private boolean feed(MotionEvent event) {
		// The scene is passed as null, so the detector must not need it for these events.
		return detector.onSceneTouchEvent(null, new TouchEvent(event.getX(), event.getY(), event));
	}
}
