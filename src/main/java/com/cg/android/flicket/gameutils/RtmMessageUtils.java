/*
 * Builds and reads the JSON messages exchanged between the two players of a real-time match. Each
 * outgoing message is an object whose "A" key holds an ACTION_TYPES ordinal and whose "D" key
 * holds a nested object of payload fields, sent as UTF-8 bytes. Incoming payloads arrive as Gson
 * JsonElements for that nested object. The parse methods copy them into static game state on
 * FlicketActivity and CgGameConstants. The toss works by each side sending a random number kept in
 * CgGameConstants.MY_TOSS_VALUE and comparing it with the peer's number.
 */
package com.cg.android.flicket.gameutils;

import com.cg.android.flicket.FlicketActivity;
import com.cg.android.flicket.utils.CgGameConstants;
import com.pelbedor.android.cgutillib.CgUtilMethods;
import com.google.gson.JsonElement;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RtmMessageUtils {
	private static final String TOSS_RNG_VALUE = "N";
	private static final String ACTIVITY_SELECTED = "S";
	public static final String ACTION = "A";
	public static final String DATA = "D";
	/**
	 * BATSMAN_TYPE and BOWL_TYPE share "T", and FRAME_VALUE and BOWL_POWER_VALUE share "V". This
	 * works only because they travel in different messages, which the action ordinal tells apart.
	 */
	public static final String BATSMAN_TYPE = "T";
	public static final String BOWL_TYPE = "T";
	public static final String FRAME_VALUE = "V";
	public static final String BOWL_POWER_VALUE = "V";

	private static final int MAX_NUMBER_FOR_TOSS = 1000000;
	public static final String CHARSET = "UTF-8";
	

	/**
	 * Ordinals are what go over the wire, so reordering or inserting constants changes what a peer
	 * reads. New constants belong at the end.
	 */
	public enum ACTION_TYPES {
		ACTION_TYPE_TOSS, ACTION_TYPE_SELECTED, ACTION_TYPE_BOWLER_READY, ACTION_TYPE_SHOT_PLAYED, ACTION_TYPE_PLAYER_READY;
	};

	private static final String TAG = RtmMessageUtils.class.getSimpleName();

	private static void setMyTossValue() {
		CgGameConstants.MY_TOSS_VALUE = CgUtilMethods.getRandomNumber(0,
				MAX_NUMBER_FOR_TOSS);
	}

	public static byte[] getTossMessage() {
		// Zero means "not drawn yet". The number is drawn once and then reused by later toss
		// messages and by hasWonToss, so both sides compare the same value that was sent.
		if (CgGameConstants.MY_TOSS_VALUE == 0) {
			setMyTossValue();
		}
		JSONObject jsonObject = new JSONObject();
		JSONObject innerJsonObject = new JSONObject();
		try {

			// Put action type
			jsonObject.put(ACTION, ACTION_TYPES.ACTION_TYPE_TOSS.ordinal());
			innerJsonObject.put(TOSS_RNG_VALUE, CgGameConstants.MY_TOSS_VALUE);
			jsonObject.put(DATA, innerJsonObject);
			String jsonString = jsonObject.toString();
			CgUtilMethods.showLog(TAG, "RTM Sent:" + jsonString);
			// These bytes are the message payload. On a JSON or encoding error the method falls
			// through to return null.
			return jsonString.getBytes(CHARSET);
		} catch (JSONException e) {
			CgUtilMethods.showLog(TAG, e.getMessage());
		} catch (UnsupportedEncodingException e) {
			CgUtilMethods.showLog(TAG, e.getMessage());
		}
		// Callers must check for null before sending.
		return null;

	}

	/**
	 * pData is the peer's "D" object. Drawing our own number here when none exists means the
	 * result does not depend on whether getTossMessage ran first.
	 */
	public static boolean hasWonToss(JsonElement pData) {
		int participantNumber = pData.getAsJsonObject().get(TOSS_RNG_VALUE)
				.getAsInt();
		CgUtilMethods.showLog(TAG, "Participant toss bid: " + participantNumber);
		if (CgGameConstants.MY_TOSS_VALUE == 0) {
			setMyTossValue();
		}
		// Strictly greater wins, so a tie returns false. For example, ours 500000 against theirs
		// 420 returns true.
		return (CgGameConstants.MY_TOSS_VALUE > participantNumber);
	}

	public static byte[] getActivitySelectedMessage(int pSelectedActivity) {
		JSONObject jsonObject = new JSONObject();
		JSONObject innerJsonObject = new JSONObject();
		try {

			// Put action type
			jsonObject.put(ACTION,
					ACTION_TYPES.ACTION_TYPE_SELECTED.ordinal());
			innerJsonObject.put(ACTIVITY_SELECTED, pSelectedActivity);
			jsonObject.put(DATA, innerJsonObject);
			String jsonString = jsonObject.toString();
			CgUtilMethods.showLog(TAG, "RTM Sent:" + jsonString);
			return jsonString.getBytes(CHARSET);
		} catch (JSONException e) {
			CgUtilMethods.showLog(TAG, e.getMessage());
		} catch (UnsupportedEncodingException e) {
			CgUtilMethods.showLog(TAG, e.getMessage());
		}
		return null;

	}

	/**
	 * Returns true when the peer's chosen activity ordinal equals ACTIVITY_BAT. Any other value
	 * returns false.
	 */
	public static boolean hasUserSelectedToBat(JsonElement pData) {
		int participantActivity = pData.getAsJsonObject()
				.get(ACTIVITY_SELECTED).getAsInt();
		CgUtilMethods.showLog(TAG, "Participant toss bid: "
				+ participantActivity);
		return (participantActivity == CgGameConstants.ACTIVITY.ACTIVITY_BAT.ordinal()) ? true
				: false;
	}
	/**
	 * pBallType is expected to be a BALL_TYPE ordinal, because parseBowlerReadyMessage uses it as
	 * an index into BALL_TYPE.values().
	 */
	public static byte[] getBowlerReadyMessage(int pBallType,
			int powerValue) {
		JSONObject jsonObject = new JSONObject();
		JSONObject innerJsonObject = new JSONObject();
		try {

			// Put action type
			jsonObject.put(ACTION,
					ACTION_TYPES.ACTION_TYPE_BOWLER_READY.ordinal());
			innerJsonObject.put(BOWL_TYPE, pBallType);
			innerJsonObject.put(BOWL_POWER_VALUE, powerValue);
			jsonObject.put(DATA, innerJsonObject);
			String jsonString = jsonObject.toString();
			CgUtilMethods.showLog(TAG, "RTM Sent:" + jsonString);
			return jsonString.getBytes(CHARSET);
		} catch (JSONException e) {
			CgUtilMethods.showLog(TAG, e.getMessage());
		} catch (UnsupportedEncodingException e) {
			CgUtilMethods.showLog(TAG, e.getMessage());
		}
		return null;

	}
	public static void parseBowlerReadyMessage(JsonElement pData) {
		int balltype = pData
				.getAsJsonObject().get(BOWL_TYPE)
				.getAsInt();
		int ballPower = pData.getAsJsonObject().get(BOWL_POWER_VALUE)
				.getAsInt();
		CgGameConstants.BALL_TYPE[] ballTypes = CgGameConstants.BALL_TYPE.values();
		// An out-of-range ordinal is logged and ignored before indexing, which leaves the previous
		// ball type and power in place.
		if (balltype < 0 || balltype >= ballTypes.length) {
			CgUtilMethods.showLog(TAG, "parseBowlerReadyMessage: unknown ball type " + balltype);
			return;
		}
		// Other code reads these statics when the delivery is played. They are written only after
		// the type is validated, so the two fields change together.
		FlicketActivity.mBallType=ballTypes[balltype];
		FlicketActivity.mBallPowerValue=ballPower;
		CgUtilMethods.showLog(TAG, "parseBowlerReadyMessage: "+FlicketActivity.mBallType+" "+FlicketActivity.mBallPowerValue);
	}
	
	/**
	 * Sent under ACTION_TYPE_SHOT_PLAYED. The batsman type should be a BAT_SHOT_TYPE ordinal,
	 * matching the check in parseBatsmanReadyMessage.
	 */
	public static byte[] getBatsmanReadyMessage(int pBatsmanType,
			int pFrameCount) {
		JSONObject jsonObject = new JSONObject();
		JSONObject innerJsonObject = new JSONObject();
		try {

			// Put action type
			jsonObject.put(ACTION,
					ACTION_TYPES.ACTION_TYPE_SHOT_PLAYED.ordinal());
			innerJsonObject.put(BATSMAN_TYPE, pBatsmanType);
			innerJsonObject.put(FRAME_VALUE, pFrameCount);
			jsonObject.put(DATA, innerJsonObject);
			String jsonString = jsonObject.toString();
			CgUtilMethods.showLog(TAG, "RTM Sent:" + jsonString);
			return jsonString.getBytes(CHARSET);
		} catch (JSONException e) {
			CgUtilMethods.showLog(TAG, e.getMessage());
		} catch (UnsupportedEncodingException e) {
			CgUtilMethods.showLog(TAG, e.getMessage());
		}
		return null;

	}
	public static void parseBatsmanReadyMessage(JsonElement pData) {
		int batType = pData
				.getAsJsonObject().get(BATSMAN_TYPE)
				.getAsInt();
		int frameCount = pData.getAsJsonObject().get(FRAME_VALUE)
				.getAsInt();
		CgGameConstants.BAT_SHOT_TYPE[] shotTypes = CgGameConstants.BAT_SHOT_TYPE.values();
		if (batType < 0 || batType >= shotTypes.length) {
			CgUtilMethods.showLog(TAG, "parseBatsmanReadyMessage: unknown shot type " + batType);
			return;
		}
		FlicketActivity.mShotType=shotTypes[batType];
		FlicketActivity.mBowlerFrameCount=frameCount;
		// Derives the bowler-view frame from mBallType, so the matching bowler-ready message must
		// already have been parsed for this frame to fit the delivery.
		FlicketActivity.mBowlerViewFrameCount=CgGameConstants.getBowlerviewFrame(FlicketActivity.mBallType,
				FlicketActivity.mBowlerFrameCount);
		CgUtilMethods.showLog(TAG, "parseBatsmanReadyMessage: "+FlicketActivity.mShotType
				+"|"+FlicketActivity.mBowlerFrameCount+"|"+FlicketActivity.mBowlerViewFrameCount);
	}
	
	/**
	 * Carries only the action key with no "D" object, so receivers must not read a payload for
	 * this action.
	 */
	public static byte[] getPLayerReadyMessage() {
		JSONObject jsonObject = new JSONObject();
		
		try {

			// Put action type
			jsonObject.put(ACTION,
					ACTION_TYPES.ACTION_TYPE_PLAYER_READY.ordinal());
			String jsonString = jsonObject.toString();
			CgUtilMethods.showLog(TAG, "RTM Sent:" + jsonString);
			return jsonString.getBytes(CHARSET);
		} catch (JSONException e) {
			CgUtilMethods.showLog(TAG, e.getMessage());
		} catch (UnsupportedEncodingException e) {
			CgUtilMethods.showLog(TAG, e.getMessage());
		}
		return null;

	}
	
	
}
