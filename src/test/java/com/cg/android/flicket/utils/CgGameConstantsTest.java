/*
 * Pins the game rules kept in CgGameConstants: which swipe angles pick a shot or a ball type,
 * which frames score runs for each shot against each ball, the power factor per frame, the ball
 * count per match mode, the frame conversion between the batting and bowling views, and the match
 * result. The angle tables probe each band edge and half a degree past it, so moving an edge or
 * changing whether it is inclusive fails here.
 */
package com.cg.android.flicket.utils;

import static com.cg.android.flicket.utils.CgGameConstants.BALL_TYPE.BALL_TYPE_IN_SWING;
import static com.cg.android.flicket.utils.CgGameConstants.BALL_TYPE.BALL_TYPE_OFF_SWING;
import static com.cg.android.flicket.utils.CgGameConstants.BALL_TYPE.BALL_TYPE_STRAIGHT;
import static com.cg.android.flicket.utils.CgGameConstants.BAT_SHOT_TYPE.SHOT_LEG_SIDE_GROUND;
import static com.cg.android.flicket.utils.CgGameConstants.BAT_SHOT_TYPE.SHOT_LEG_SIDE_LOFTED;
import static com.cg.android.flicket.utils.CgGameConstants.BAT_SHOT_TYPE.SHOT_MISS;
import static com.cg.android.flicket.utils.CgGameConstants.BAT_SHOT_TYPE.SHOT_OFF_SIDE_GROUND;
import static com.cg.android.flicket.utils.CgGameConstants.BAT_SHOT_TYPE.SHOT_OFF_SIDE_LOFTED;
import static com.cg.android.flicket.utils.CgGameConstants.BAT_SHOT_TYPE.SHOT_STRAIGHT_LOFTED;
import static com.cg.android.flicket.utils.CgGameConstants.MATCH_RESULT.MATCH_RESULT_LOSS;
import static com.cg.android.flicket.utils.CgGameConstants.MATCH_RESULT.MATCH_RESULT_TIE;
import static com.cg.android.flicket.utils.CgGameConstants.MATCH_RESULT.MATCH_RESULT_WON;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cg.android.flicket.utils.CgGameConstants.ACTIVITY;
import com.cg.android.flicket.utils.CgGameConstants.BALL_TYPE;
import com.cg.android.flicket.utils.CgGameConstants.BAT_SHOT_TYPE;

import org.junit.Test;

public class CgGameConstantsTest {

	@Test
	public void shotBandsAreFiveUpperInclusiveBandsOfZeroTo180Degrees() {
		// Outside 0 to 180 degrees no shot is picked and null comes back.
		assertNull(CgGameConstants.getShotHit(-0.5f));
		assertNull(CgGameConstants.getShotHit(180.5f));
		// Bands are 36 degrees wide and each upper edge belongs to its own band: 36 is still off
		// side ground, 36.5 already off side lofted, and so on up to 180 for leg side ground.
		float[] angles = { 0, 36, 36.5f, 72, 72.5f, 108, 108.5f, 144, 144.5f, 180 };
		BAT_SHOT_TYPE[] shots = { SHOT_OFF_SIDE_GROUND, SHOT_OFF_SIDE_GROUND, SHOT_OFF_SIDE_LOFTED, SHOT_OFF_SIDE_LOFTED,
				SHOT_STRAIGHT_LOFTED, SHOT_STRAIGHT_LOFTED, SHOT_LEG_SIDE_LOFTED, SHOT_LEG_SIDE_LOFTED, SHOT_LEG_SIDE_GROUND,
				SHOT_LEG_SIDE_GROUND };
		for (int i = 0; i < angles.length; i++) {
			assertEquals("angle " + angles[i], shots[i], CgGameConstants.getShotHit(angles[i]));
		}
	}

	@Test
	public void ballBandsCoverOnly45To135Degrees() {
		// Only 45 to 135 picks a ball, in 30-degree bands with inclusive upper edges: 75 is still
		// in swing, 105 still straight, and above that off swing.
		assertNull(CgGameConstants.getBallTypeSelected(44.5f));
		assertNull(CgGameConstants.getBallTypeSelected(135.5f));
		float[] angles = { 45, 75, 75.5f, 105, 105.5f, 135 };
		BALL_TYPE[] balls = { BALL_TYPE_IN_SWING, BALL_TYPE_IN_SWING, BALL_TYPE_STRAIGHT, BALL_TYPE_STRAIGHT, BALL_TYPE_OFF_SWING,
				BALL_TYPE_OFF_SWING };
		for (int i = 0; i < angles.length; i++) {
			assertEquals("angle " + angles[i], balls[i], CgGameConstants.getBallTypeSelected(angles[i]));
		}
	}

	@Test
	public void runWindowsScoreOnlyTheShotMatchingTheBall() {
		// Frames 41 and 52 score nothing; ground shots make 2 at frames 42 and 46 and 4 at 47 and
		// 51, lofted side shots 6 only at 47 and 51, and straight lofted 6 at all four.
		int[] frames = { 41, 42, 46, 47, 51, 52 };
		assertArrayEquals(new int[] { 0, 2, 2, 4, 4, 0 }, runs(SHOT_LEG_SIDE_GROUND, BALL_TYPE_IN_SWING, frames));
		assertArrayEquals(new int[] { 0, 0, 0, 6, 6, 0 }, runs(SHOT_LEG_SIDE_LOFTED, BALL_TYPE_IN_SWING, frames));
		assertArrayEquals(new int[] { 0, 6, 6, 6, 6, 0 }, runs(SHOT_STRAIGHT_LOFTED, BALL_TYPE_STRAIGHT, frames));
		assertArrayEquals(new int[] { 0, 2, 2, 4, 4, 0 }, runs(SHOT_OFF_SIDE_GROUND, BALL_TYPE_OFF_SWING, frames));
		assertArrayEquals(new int[] { 0, 0, 0, 6, 6, 0 }, runs(SHOT_OFF_SIDE_LOFTED, BALL_TYPE_OFF_SWING, frames));
		// At frame 47, which scores for the matching shot, every other shot gets 0: in swing pays
		// only leg side shots, straight only straight lofted, off swing only off side ones.
		int[] inWindow = { 47 };
		for (BAT_SHOT_TYPE shot : new BAT_SHOT_TYPE[] { SHOT_OFF_SIDE_GROUND, SHOT_OFF_SIDE_LOFTED, SHOT_STRAIGHT_LOFTED, SHOT_MISS }) {
			assertArrayEquals(shot.name(), new int[] { 0 }, runs(shot, BALL_TYPE_IN_SWING, inWindow));
		}
		for (BAT_SHOT_TYPE shot : new BAT_SHOT_TYPE[] { SHOT_LEG_SIDE_GROUND, SHOT_LEG_SIDE_LOFTED, SHOT_OFF_SIDE_LOFTED, SHOT_MISS }) {
			assertArrayEquals(shot.name(), new int[] { 0 }, runs(shot, BALL_TYPE_STRAIGHT, inWindow));
		}
		for (BAT_SHOT_TYPE shot : new BAT_SHOT_TYPE[] { SHOT_LEG_SIDE_GROUND, SHOT_LEG_SIDE_LOFTED, SHOT_STRAIGHT_LOFTED, SHOT_MISS }) {
			assertArrayEquals(shot.name(), new int[] { 0 }, runs(shot, BALL_TYPE_OFF_SWING, inWindow));
		}
		// A null shot or a null ball scores 0 instead of failing.
		assertEquals(0, CgGameConstants.getRunScored(null, BALL_TYPE_STRAIGHT, 47));
		assertEquals(0, CgGameConstants.getRunScored(SHOT_STRAIGHT_LOFTED, null, 47));
	}

	private static int[] runs(BAT_SHOT_TYPE shot, BALL_TYPE ball, int[] frames) {
		int[] runs = new int[frames.length];
		for (int i = 0; i < frames.length; i++) {
			runs[i] = CgGameConstants.getRunScored(shot, ball, frames[i]);
		}
		return runs;
	}

	@Test
	public void powerFactorFallsFivePercentPerFrameTowardsTheCentreFrameSix() {
		int[] frames = { 0, 2, 6, 8, 11, 12, 13 };
		// Worked: frame 2 gives 1 - 2 × 0.05 = 0.9, frame 6 the low of 0.7, frame 8 climbs back to
		// 0.8, and past frame 12 the factor keeps rising, 1.05 at 13.
		float[] factors = { 1f, 0.9f, 0.7f, 0.8f, 0.95f, 1f, 1.05f };
		for (int i = 0; i < frames.length; i++) {
			assertEquals("frame " + frames[i], factors[i], CgGameConstants.getBallPowerFactor(frames[i]), 1e-6f);
		}
		// Six balls when the flag is false, twelve when it is true.
		assertEquals(6, CgGameConstants.getMaxNumberOfBalls(false));
		assertEquals(12, CgGameConstants.getMaxNumberOfBalls(true));
	}

	@Test
	public void bowlerViewFrameScalesTheBattingFrameBy41Over77() {
		// Every ball type, null included, gives the same conversion.
		for (BALL_TYPE ball : new BALL_TYPE[] { BALL_TYPE_IN_SWING, BALL_TYPE_OFF_SWING, BALL_TYPE_STRAIGHT, null }) {
			assertEquals(0, CgGameConstants.getBowlerviewFrame(ball, 0));
			// 20 × 41 / 77 is about 10.65 and gives 10, and 48 gives about 25.56 and 25, so the
			// result is rounded down; frame 77 maps exactly to 41.
			assertEquals(10, CgGameConstants.getBowlerviewFrame(ball, 20));
			assertEquals(25, CgGameConstants.getBowlerviewFrame(ball, 48));
			assertEquals(41, CgGameConstants.getBowlerviewFrame(ball, 77));
		}
	}

	@Test
	public void matchResultComparesOwnInningsWithTheOpponents() {
		// With ACTIVITY_BAT the player wins when the third argument is the higher, with
		// ACTIVITY_BOWL when the second is; equal values tie either way, 0 and 0 included.
		assertEquals(MATCH_RESULT_WON, CgGameConstants.getMatchResult(ACTIVITY.ACTIVITY_BAT, 20, 21));
		assertEquals(MATCH_RESULT_LOSS, CgGameConstants.getMatchResult(ACTIVITY.ACTIVITY_BAT, 21, 20));
		assertEquals(MATCH_RESULT_WON, CgGameConstants.getMatchResult(ACTIVITY.ACTIVITY_BOWL, 21, 20));
		assertEquals(MATCH_RESULT_LOSS, CgGameConstants.getMatchResult(ACTIVITY.ACTIVITY_BOWL, 20, 21));
		assertEquals(MATCH_RESULT_TIE, CgGameConstants.getMatchResult(ACTIVITY.ACTIVITY_BAT, 20, 20));
		assertEquals(MATCH_RESULT_TIE, CgGameConstants.getMatchResult(ACTIVITY.ACTIVITY_BOWL, 0, 0));
	}
}
