/*
 * Checks the JSON messages RtmMessageUtils builds for the real-time match and the parsers that
 * read them back. Each message is an object whose ACTION field holds the action type's ordinal and
 * whose DATA field holds the payload; payload checks the action and hands the payload on to the
 * parse methods. Parsing writes into static fields of CgGameConstants and FlicketActivity, so
 * values set in one test stay set for the next.
 */
package com.cg.android.flicket.gameutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cg.android.flicket.FlicketActivity;
import com.cg.android.flicket.gameutils.RtmMessageUtils.ACTION_TYPES;
import com.cg.android.flicket.utils.CgGameConstants;
import com.cg.android.flicket.utils.CgGameConstants.ACTIVITY;
import com.cg.android.flicket.utils.CgGameConstants.BALL_TYPE;
import com.cg.android.flicket.utils.CgGameConstants.BAT_SHOT_TYPE;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RtmMessageUtilsTest {
	/** The payload of a message, after checking that it names the action. */
	private static JsonElement payload(byte[] message, ACTION_TYPES action) {
		JsonObject root = new JsonParser().parse(new String(message)).getAsJsonObject();
		assertEquals(action.ordinal(), root.get(RtmMessageUtils.ACTION).getAsInt());
		return root.get(RtmMessageUtils.DATA);
	}

	private static JsonElement toss(int value) {
		// Builds a toss payload of the shape hasWonToss reads, an object with the value under "N".
		return new JsonParser().parse("{\"N\":" + value + "}");
	}

	@Test
	public void tossSendsTheKeptValueAndOnlyAStrictlyHigherValueWins() {
		CgGameConstants.MY_TOSS_VALUE = 0;
		// Whatever getTossMessage sends must equal MY_TOSS_VALUE as read after the call, and a
		// second call must send the same value.
		int sent = payload(RtmMessageUtils.getTossMessage(), ACTION_TYPES.ACTION_TYPE_TOSS).getAsJsonObject().get("N").getAsInt();
		assertEquals(CgGameConstants.MY_TOSS_VALUE, sent);
		assertEquals(sent, payload(RtmMessageUtils.getTossMessage(), ACTION_TYPES.ACTION_TYPE_TOSS).getAsJsonObject().get("N").getAsInt());

		CgGameConstants.MY_TOSS_VALUE = 500;
		// With 500 kept, only a lower peer value wins; an equal value does not count as won.
		assertTrue(RtmMessageUtils.hasWonToss(toss(499)));
		assertFalse(RtmMessageUtils.hasWonToss(toss(500)));
		assertFalse(RtmMessageUtils.hasWonToss(toss(501)));
	}

	@Test
	public void choiceTellsWhetherThePeerBats() {
		assertTrue(RtmMessageUtils.hasUserSelectedToBat(
				payload(RtmMessageUtils.getActivitySelectedMessage(ACTIVITY.ACTIVITY_BAT.ordinal()), ACTION_TYPES.ACTION_TYPE_SELECTED)));
		assertFalse(RtmMessageUtils.hasUserSelectedToBat(
				payload(RtmMessageUtils.getActivitySelectedMessage(ACTIVITY.ACTIVITY_BOWL.ordinal()), ACTION_TYPES.ACTION_TYPE_SELECTED)));
		// The player-ready message has no payload: DATA is absent, so get returns null rather than
		// a JSON null.
		assertEquals(null, payload(RtmMessageUtils.getPLayerReadyMessage(), ACTION_TYPES.ACTION_TYPE_PLAYER_READY));
	}

	@Test
	public void bowlerReadyAndShotSetTheDeliveryAndOutOfRangeTypesChangeNothing() {
		RtmMessageUtils.parseBowlerReadyMessage(
				payload(RtmMessageUtils.getBowlerReadyMessage(BALL_TYPE.BALL_TYPE_IN_SWING.ordinal(), 7), ACTION_TYPES.ACTION_TYPE_BOWLER_READY));
		// Ball types 3 and -1 fall outside BALL_TYPE's ordinals; the asserts below show these
		// messages leave the earlier ball type and power 7 in place, their power 2 ignored too.
		RtmMessageUtils.parseBowlerReadyMessage(payload(RtmMessageUtils.getBowlerReadyMessage(3, 2), ACTION_TYPES.ACTION_TYPE_BOWLER_READY));
		RtmMessageUtils.parseBowlerReadyMessage(payload(RtmMessageUtils.getBowlerReadyMessage(-1, 2), ACTION_TYPES.ACTION_TYPE_BOWLER_READY));
		assertEquals(BALL_TYPE.BALL_TYPE_IN_SWING, FlicketActivity.mBallType);
		assertEquals(7, FlicketActivity.mBallPowerValue);

		RtmMessageUtils.parseBatsmanReadyMessage(
				payload(RtmMessageUtils.getBatsmanReadyMessage(BAT_SHOT_TYPE.SHOT_LEG_SIDE_GROUND.ordinal(), 48), ACTION_TYPES.ACTION_TYPE_SHOT_PLAYED));
		// Shot types 6 and -1 likewise leave the shot and frame count of the valid message in
		// place.
		RtmMessageUtils.parseBatsmanReadyMessage(payload(RtmMessageUtils.getBatsmanReadyMessage(6, 10), ACTION_TYPES.ACTION_TYPE_SHOT_PLAYED));
		RtmMessageUtils.parseBatsmanReadyMessage(payload(RtmMessageUtils.getBatsmanReadyMessage(-1, 10), ACTION_TYPES.ACTION_TYPE_SHOT_PLAYED));
		assertEquals(BAT_SHOT_TYPE.SHOT_LEG_SIDE_GROUND, FlicketActivity.mShotType);
		assertEquals(48, FlicketActivity.mBowlerFrameCount);
		// Frame 48 of the batting view's 41 ms frames is frame 25 of the bowling view's 77 ms frames.
		assertEquals(25, FlicketActivity.mBowlerViewFrameCount);
	}
}
