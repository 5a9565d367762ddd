/*
 * Plays Practise Now sessions through FlicketActivity, timing real flicks against the bowler's
 * frame counter. Each ball is handled according to its random type: a straight ball is left alone
 * for a wicket, and any other ball is hit for six. Sessions repeat until both a six and a wicket
 * have happened, up to 6 sessions. idleUntil drives the engine in 16 ms steps, and after each
 * session the test checks the closing toast, the score, the overs and the re-enabled button.
 */
package com.cg.android.flicket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cg.android.flicket.utils.CgGameConstants.BALL_TYPE;
import com.google.android.gms.games.GamesServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Practise Now from the menu: six balls bowled on their own, swipes played through the window, as a finger's. */
@RunWith(RobolectricTestRunner.class)
public class PracticeSessionTest {
	private FlicketActivity activity;

	@Before
	public void setUp() {
		GamesServer.reset();
		// The frame counter is static, so a value left over from another test would satisfy the
		// waits too early.
		FlicketActivity.mBowlerFrameCount = 0;
	}

	@Test
	public void practiceSessionScoresTimedSwipesAndTakesWicketsOnStraightBallsLeftAlone() {
		activity = Robolectric.buildActivity(FlicketActivity.class).setup().get();
		View practise = activity.findViewById(R.id.textPractiseNow);
		boolean scored = false;
		boolean wicket = false;
		// The ball type is random: sessions are played until a ball has been hit and a straight one left.
		for (int session = 0; session < 6 && !(scored && wicket); session++) {
			// The toast count before the session. A new toast marks the session's end.
			int toasts = ShadowToast.shownToastCount();
			practise.performClick();
			// While a session runs, its button is disabled and the waiting screen is shown.
			assertTrue(!practise.isEnabled() && activity.findViewById(R.id.waiting_screen).isShown());
			int runs = 0, wickets = 0, balls = 0;
			// Waits for either frame 44 of a new ball or the closing toast. The body runs only
			// when no new toast appeared, that is, for another ball.
			while (idleUntil(() -> FlicketActivity.mBowlerFrameCount == 44 || ShadowToast.shownToastCount() > toasts)
					&& ShadowToast.shownToastCount() == toasts) {
				balls++;
				BALL_TYPE ball = FlicketActivity.mBallType;
				// A straight ball is left alone, which gives a wicket.
				if (ball == BALL_TYPE.BALL_TYPE_STRAIGHT) {
					wickets++;
					wicket = true;
				} else {
					// A downward swipe is outside the shot angles: it plays nothing and the next swipe still counts.
					swipe(-90);
					assertTrue(idleUntil(() -> FlicketActivity.mBowlerFrameCount == 48));
					// Each swing direction gets its own angle: 126 degrees for in-swing, 54
					// otherwise, each worth 6.
					swipe(ball == BALL_TYPE.BALL_TYPE_IN_SWING ? 126 : 54);
					runs += 6;
					scored = true;
				}
				// Frame 55 ends the ball, so the next wait starts on a new delivery.
				assertTrue(idleUntil(() -> FlicketActivity.mBowlerFrameCount == 55));
			}
			assertEquals("Practice session is over. Invite a friend to play!", ShadowToast.getTextOfLatestToast());
			// A session ends after 6 balls or 3 wickets.
			assertTrue(balls == 6 || wickets == 3);
			assertEquals(runs + "/" + wickets, text(R.id.totalRuns));
			// Overs are balls split by 6; for example 6 balls gives "1.0" and 3 gives "0.3".
			assertEquals(balls / 6 + "." + balls % 6, text(R.id.overs));
			assertTrue(practise.isEnabled() && practise.isShown());
		}
		assertTrue(scored && wicket);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void swipe(double degrees) {
		int[] at = new int[2];
		activity.findViewById(R.id.rendersurfaceview).getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		// A fixed point 160 and 230 pixels inside the surface, flicked 150 pixels at the given
		// angle with y negated so that 90 points up. The events are 20 ms apart.
		float x = at[0] + 160, y = at[1] + 230;
		float dx = (float) (150 * Math.cos(Math.toRadians(degrees)));
		float dy = (float) (-150 * Math.sin(Math.toRadians(degrees)));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** Drives the engine in 16 ms steps; resources load on a background thread, hence the real-time bound. */
	private boolean idleUntil(BooleanSupplier condition) {
		// A 30-second wall-clock deadline. A timeout returns false, which fails the assertions or
		// ends the ball loop.
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		return true;
	}
}
