/*
 * Plays the app's FlicketActivity against a second player, Opponent, who has its own client and
 * listeners and exchanges real-time messages through Games. The helpers click views, send touches
 * and flicks through the window, and advance the main looper. One test plays a full Play Now match
 * from the toss to the result screen and the leaderboard score. Another reaches a match by
 * inviting a friend and checks the return to the menu when the opponent leaves. The third covers
 * the incoming-invitation popup and the invitation inbox. setUp resets shared static state before
 * each test, and startFirstInnings and readyForInnings perform the toss and ready handshake that
 * both matches need.
 */
package com.cg.android.flicket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cg.android.flicket.gameutils.RtmMessageUtils;
import com.cg.android.flicket.gameutils.RtmMessageUtils.ACTION_TYPES;
import com.cg.android.flicket.utils.CgGameConstants;
import com.cg.android.flicket.utils.CgGameConstants.ACTIVITY;
import com.cg.android.flicket.utils.CgGameConstants.BALL_TYPE;
import com.cg.android.flicket.utils.CgGameConstants.BAT_SHOT_TYPE;
import com.cg.android.flicket.utils.CgGameConstants.INNINGS;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Matches against a second player who plays through the Play services stand-in the way a second phone would. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerMatchTest {
	/**
	 * The second player. It keeps the room it created or joined, the last invitation it received,
	 * and every message it was sent, parsed as JSON. The remaining room and peer callbacks are
	 * ignored.
	 */
	static class Opponent implements RoomUpdateListener, RoomStatusUpdateListener, RealTimeMessageReceivedListener, OnInvitationReceivedListener {
		/**
		 * A separate account name, so the games service sees two different players.
		 */
		final GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication(), null, null)
				.setAccountName("bob@example.org").build();
		/**
		 * Filled in arrival order. Tests clear it so that later checks with last see only newer
		 * messages.
		 */
		final List<JsonObject> got = new ArrayList<JsonObject>();
		/**
		 * Set by onRoomCreated or onJoinedRoom. send and leave rely on it, so they can only follow
		 * a create or join whose callback has been delivered by idle.
		 */
		Room room;
		Invitation invitation;

		Opponent() {
			// The connection is delivered by idling before the invitation listener is registered
			// on the client.
			client.connect();
			idle(0);
			Games.Invitations.registerInvitationListener(client, this);
		}

		/**
		 * Sends room updates, status changes and messages back to this opponent.
		 */
		RoomConfig.Builder config() {
			return RoomConfig.builder(this).setMessageReceivedListener(this).setRoomStatusUpdateListener(this);
		}

		void invite(String playerId) {
			// Idling delivers onRoomCreated, so room is set when invite returns.
			Games.RealTimeMultiplayer.create(client, config().addPlayersToInvite(new ArrayList<String>(Arrays.asList(playerId))).build());
			idle(0);
		}

		void leave() {
			Games.RealTimeMultiplayer.leave(client, this, room.getRoomId());
			idle(0);
		}

		void send(byte[] message) {
			// Finds this player's own participant id in the room and sends reliably to everyone
			// else; in a two-player room that is only the app.
			String me = room.getParticipantId(Games.Players.getCurrentPlayerId(client));
			for (Participant p : room.getParticipants())
				if (!p.getParticipantId().equals(me))
					Games.RealTimeMultiplayer.sendReliableMessage(client, null, message, room.getRoomId(), p.getParticipantId());
			idle(0);
		}

		/** The payload of the last message of this type, or the whole message when it has none; null when none came. */
		JsonObject last(ACTION_TYPES type) {
			// The loop keeps overwriting, so the last match wins. With two toss messages received,
			// the second one's payload is returned.
			JsonObject found = null;
			for (JsonObject message : got)
				if (message.get(RtmMessageUtils.ACTION).getAsInt() == type.ordinal())
					found = message.has(RtmMessageUtils.DATA) ? message.getAsJsonObject(RtmMessageUtils.DATA) : message;
			return found;
		}

		@Override public void onRealTimeMessageReceived(RealTimeMessage rtm) {
			// The bytes are decoded as JSON text. last then reads their action field.
			got.add(new JsonParser().parse(new String(rtm.getMessageData())).getAsJsonObject());
		}
		@Override public void onInvitationReceived(Invitation invitation) { this.invitation = invitation; }
		@Override public void onInvitationRemoved(String invitationId) {}
		@Override public void onRoomCreated(int statusCode, Room room) { this.room = room; }
		@Override public void onJoinedRoom(int statusCode, Room room) { this.room = room; }
		@Override public void onLeftRoom(int statusCode, String roomId) {}
		@Override public void onRoomConnected(int statusCode, Room room) {}
		@Override public void onConnectedToRoom(Room room) {}
		@Override public void onDisconnectedFromRoom(Room room) {}
		@Override public void onP2PConnected(String participantId) {}
		@Override public void onP2PDisconnected(String participantId) {}
		@Override public void onPeerDeclined(Room room, List<String> participantIds) {}
		@Override public void onPeerInvitedToRoom(Room room, List<String> participantIds) {}
		@Override public void onPeerJoined(Room room, List<String> participantIds) {}
		@Override public void onPeerLeft(Room room, List<String> participantIds) {}
		@Override public void onPeersConnected(Room room, List<String> participantIds) {}
		@Override public void onPeersDisconnected(Room room, List<String> participantIds) {}
		@Override public void onRoomAutoMatching(Room room) {}
		@Override public void onRoomConnecting(Room room) {}
	}

	/**
	 * Advances the main looper's clock by millis and runs every task that falls due. idle(0) runs
	 * only the tasks already due.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static byte[] toss(int value) {
		// A toss message built by hand, carrying value as the number N that the app compares with
		// its own toss value.
		return ("{\"A\":0,\"D\":{\"N\":" + value + "}}").getBytes();
	}

	FlicketActivity app;
	Opponent bob;

	@Before
	public void setUp() {
		GamesServer.reset();
		// AsyncTasks run inline on the calling thread, so their results are in place without extra
		// looper steps.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Static fields survive between tests in the same JVM, so they are zeroed here.
		// startFirstInnings checks the app's toss against this 0.
		CgGameConstants.MY_TOSS_VALUE = 0;
		FlicketActivity.mBowlerFrameCount = 0;
		// The app is set up and idled before the opponent is created, so its client is connected
		// first.
		app = Robolectric.buildActivity(FlicketActivity.class).setup().get();
		idle(0);
		bob = new Opponent();
	}

	boolean shown(int id) {
		return app.findViewById(id).isShown();
	}

	String text(int id) {
		return ((TextView) app.findViewById(id)).getText().toString();
	}

	void click(int id) {
		app.findViewById(id).performClick();
		idle(0);
	}

	/**
	 * The next activity the app started for a result. Tests hand it back through receiveResult.
	 */
	Intent started() {
		return shadowOf(app).getNextStartedActivityForResult().intent;
	}

	/** A touch on the game surface, at a fraction of its width and height, delivered through the window as a finger's. */
	void touch(int action, float x, float y) {
		View surface = app.findViewById(R.id.rendersurfaceview);
		int[] at = new int[2];
		surface.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		// Fractions become window pixels by scaling with the surface size and adding the surface's
		// window offset. For example, 0.5 on a 320-pixel-wide surface at x 0 gives 160.
		app.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x * surface.getWidth(), at[1] + y * surface.getHeight(), 0));
		// Spaces consecutive events 10 ms apart.
		SystemClock.sleep(10);
	}

	/** A flick of 100 pixels from the centre of the game surface, at an angle of the screen (0 right, 90 up). */
	void swipe(double angle) {
		View surface = app.findViewById(R.id.rendersurfaceview);
		// Pixels are divided by the surface size to get fractions for touch. y is negated because
		// screen y grows downward, so 90 degrees gives dx 0 and a negative dy, which is an upward
		// flick.
		float dx = (float) (100 * Math.cos(Math.toRadians(angle)) / surface.getWidth());
		float dy = (float) (-100 * Math.sin(Math.toRadians(angle)) / surface.getHeight());
		touch(MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
		// A move through the midpoint comes between down and up, so the gesture is seen as a drag.
		touch(MotionEvent.ACTION_MOVE, 0.5f + dx / 2, 0.5f + dy / 2);
		touch(MotionEvent.ACTION_UP, 0.5f + dx, 0.5f + dy);
		idle(0);
	}

	/** Bob answers the toss, the choice and the ready handshake until the first innings is on screen. */
	void startFirstInnings(boolean appWinsToss) {
		// The app's outgoing toss must carry its own value, which setUp fixed at 0.
		assertEquals(CgGameConstants.MY_TOSS_VALUE, bob.last(ACTION_TYPES.ACTION_TYPE_TOSS).get("N").getAsInt());
		// The opponent sends 0 when the app is to win and 1000000 when it is to lose. The next
		// checks confirm that outcome on screen.
		bob.send(toss(appWinsToss ? 0 : 1000000));
		assertTrue(shown(R.id.toss_screen));
		// The winner gets the bat and ball buttons; the loser only gets the lost-toss text.
		assertEquals(appWinsToss, shown(R.id.btnBat) && shown(R.id.btnBall));
		assertEquals(!appWinsToss, shown(R.id.text_lose_toss));
		if (appWinsToss) {
			click(R.id.btnBat);
			// Choosing to bat sends a selected message whose S is the bat ordinal.
			assertEquals(ACTIVITY.ACTIVITY_BAT.ordinal(), bob.last(ACTION_TYPES.ACTION_TYPE_SELECTED).get("S").getAsInt());
		} else {
			// The loser waits for the opponent's choice. Here the opponent bowls, so the app bats
			// first.
			bob.send(RtmMessageUtils.getActivitySelectedMessage(ACTIVITY.ACTIVITY_BOWL.ordinal()));
		}
		readyForInnings();
	}

	void readyForInnings() {
		// The app must already have sent its ready message. got is cleared so that checks in the
		// innings see only new messages.
		assertTrue(bob.last(ACTION_TYPES.ACTION_TYPE_PLAYER_READY) != null);
		bob.got.clear();
		bob.send(RtmMessageUtils.getPLayerReadyMessage());
		// 3100 ms of looper time passes before the game screen must be showing.
		idle(3100);
		assertTrue(shown(R.id.game_screen));
	}

	@Test
	public void playNowMatchRunsFromTossToResultAndLeaderboard() {
		// A second client on the app's default account. It seeds the leaderboard before the match
		// and reads it back afterwards.
		GoogleApiClient me = new GoogleApiClient.Builder(app, null, null).build();
		me.connect();
		idle(0);
		String board = app.getString(R.string.leaderboard_lead_points_uat);
		// The seeded score 10 and its tag are the baseline for the final check.
		Games.Leaderboards.submitScoreImmediate(me, board, 10, "2-1-12-20-4");

		click(R.id.textPlayNow);
		Intent waitingRoom = started();
		// The opponent auto-matches exactly one other player, so the service pairs it with the
		// room that Play Now opened.
		Games.RealTimeMultiplayer.create(bob.client, bob.config().setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).build());
		idle(0);
		// Returning OK from the waiting room sends the app on to the toss.
		shadowOf(app).receiveResult(waitingRoom, Activity.RESULT_OK, null);
		idle(0);
		startFirstInnings(true);

		// First innings: Bob bowls a straight ball; the app's straight lofted flick in the six window scores 6.
		bob.send(RtmMessageUtils.getBowlerReadyMessage(BALL_TYPE.BALL_TYPE_STRAIGHT.ordinal(), 6));
		// Polls in 16 ms steps, at most 300 times, until the bowler frame counter reaches 44, then
		// flicks straight up.
		for (int i = 0; i < 300 && FlicketActivity.mBowlerFrameCount < 44; i++)
			idle(16);
		swipe(90);
		JsonObject shot = bob.last(ACTION_TYPES.ACTION_TYPE_SHOT_PLAYED);
		assertEquals(BAT_SHOT_TYPE.SHOT_STRAIGHT_LOFTED.ordinal(), shot.get("T").getAsInt());
		// The runs come from the shot's V value through getRunScored, the same rule the app
		// applies.
		assertEquals(6, CgGameConstants.getRunScored(BAT_SHOT_TYPE.SHOT_STRAIGHT_LOFTED, BALL_TYPE.BALL_TYPE_STRAIGHT, shot.get("V").getAsInt()));
		// 6000 ms lets the ball play out before the score text is read.
		idle(6000);
		assertEquals("6/0", text(R.id.totalRuns));
		// Three straight balls left alone are three wickets, and the misses go to the bowler.
		for (int ball = 0; ball < 3; ball++) {
			bob.send(RtmMessageUtils.getBowlerReadyMessage(BALL_TYPE.BALL_TYPE_STRAIGHT.ordinal(), 0));
			idle(6000);
		}
		// The last of the three left balls reached the opponent as a miss.
		assertEquals(BAT_SHOT_TYPE.SHOT_MISS.ordinal(), bob.last(ACTION_TYPES.ACTION_TYPE_SHOT_PLAYED).get("T").getAsInt());
		assertTrue(shown(R.id.mid_innings_screen));
		// The mid-innings screen shows the defend text followed by the target of 6.
		assertEquals(app.getString(R.string.stringDefend) + "6", text(R.id.textYouNeed) + text(R.id.runsTowin));
		readyForInnings();

		// Second innings, roles swapped: a meter tap fixes the power, a flick at 60 degrees bowls in swing, and
		// Bob's leg-side shots at his frame 48 score 4 on the app's side too, so the chase passes 6 on the second.
		for (int ball = 0; ball < 2; ball++) {
			touch(MotionEvent.ACTION_DOWN, 0.12f, 0.73f);
			touch(MotionEvent.ACTION_UP, 0.12f, 0.73f);
			// A flick outside 45 to 135 degrees bowls nothing.
			swipe(20);
			// Still null, because got was cleared when the innings began.
			assertEquals(null, bob.last(ACTION_TYPES.ACTION_TYPE_BOWLER_READY));
			swipe(60);
			assertEquals(BALL_TYPE.BALL_TYPE_IN_SWING.ordinal(), bob.last(ACTION_TYPES.ACTION_TYPE_BOWLER_READY).get("T").getAsInt());
			// Cleared each ball, so the next ball's checks start empty.
			bob.got.clear();
			bob.send(RtmMessageUtils.getBatsmanReadyMessage(BAT_SHOT_TYPE.SHOT_LEG_SIDE_GROUND.ordinal(), 48));
			idle(6000);
		}
		// 4 + 4 = 8 passes the target of 6, and the app then waits for the match to end.
		assertEquals("8/0", text(R.id.totalRuns));
		assertTrue(shown(R.id.waiting_screen));
		// After 5100 more ms the activity finishes and has started the result screen, which is
		// built from that intent.
		idle(5100);
		assertTrue(app.isFinishing());
		YouWin result = Robolectric.buildActivity(YouWin.class, started()).setup().get();
		assertEquals("You lost!", ((TextView) result.findViewById(R.id.textWin)).getText().toString());

		LeaderboardScore[] stored = new LeaderboardScore[1];
		Games.Leaderboards.loadCurrentPlayerLeaderboardScore(me, board, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
				.setResultCallback(loaded -> stored[0] = loaded.getScore());
		idle(0);
		// 10 stored + 1 played + 0 for a loss + 0 wickets + 5 for the stored 20 and 6 new runs passing 25.
		assertEquals(16, stored[0].getRawScore());
		// The tag's first field grows from 2 to 3 and its fourth from 20 to 26 with this match's 6
		// runs. The other fields are unchanged.
		assertEquals("3-1-12-26-4", stored[0].getScoreTag());
	}

	@Test
	public void inviteFriendsThenOpponentLeavingMidMatchReturnsToMenu() {
		click(R.id.textInviteFriends);
		// The picker result lists the opponent's player id under players. The app then creates the
		// room and opens its waiting room.
		ArrayList<String> players = new ArrayList<String>(Arrays.asList(Games.Players.getCurrentPlayerId(bob.client)));
		shadowOf(app).receiveResult(started(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("players", players));
		idle(0);
		Intent waitingRoom = started();
		// The opponent accepts through the invitation that its listener received.
		Games.RealTimeMultiplayer.join(bob.client, bob.config().setInvitationIdToAccept(bob.invitation.getInvitationId()).build());
		idle(0);
		shadowOf(app).receiveResult(waitingRoom, Activity.RESULT_OK, null);
		idle(0);
		// The app loses the toss and the opponent bowls.
		startFirstInnings(false);

		bob.send(RtmMessageUtils.getBowlerReadyMessage(BALL_TYPE.BALL_TYPE_IN_SWING.ordinal(), 3));
		// The opponent leaves 500 ms into a delivered ball.
		idle(500);
		bob.leave();
		assertEquals("Opponent disconnected or left the match.", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(R.id.menu_screen));
		// Checking again after 6000 ms shows that no delayed step pulls the app back into the
		// match.
		idle(6000);
		assertTrue(shown(R.id.menu_screen));
		// The dropped match loads no second innings.
		assertEquals(INNINGS.FIRST_INNINGS, app.mCurrentInnings);
	}

	@Test
	public void incomingInvitationPopupAndInbox() {
		// The app's player id, taken from its own client so the opponent can invite it.
		String appPlayer = Games.Players.getCurrentPlayerId(app.getApiClient());
		bob.invite(appPlayer);
		assertTrue(shown(R.id.invitation_popup));
		// The popup text names the inviter.
		assertEquals("bob is inviting you", text(R.id.incoming_invitation_text));
		click(R.id.button_reject_popup_invitation);
		assertFalse(shown(R.id.invitation_popup));
		// The opponent leaves after each round, so the next invite starts a fresh room.
		bob.leave();

		bob.invite(appPlayer);
		assertTrue(shown(R.id.invitation_popup));
		bob.leave();
		// Withdrawing the invite also hides the popup.
		assertFalse(shown(R.id.invitation_popup));

		bob.invite(appPlayer);
		click(R.id.button_accept_popup_invitation);
		// Accepting from the popup joins the room, and the app's toss message reaches the
		// opponent.
		assertTrue(bob.last(ACTION_TYPES.ACTION_TYPE_TOSS) != null);
		bob.leave();
		bob.got.clear();

		bob.invite(appPlayer);
		Invitation[] pending = new Invitation[1];
		// Loads the pending invitation from the service. The inbox result hands it back to the app
		// as its invitation extra.
		Games.Invitations.loadInvitations(app.getApiClient(), 0).setResultCallback(loaded -> pending[0] = loaded.getInvitations().get(0));
		click(R.id.textNotifications);
		shadowOf(app).receiveResult(started(), Activity.RESULT_OK, new Intent().putExtra("invitation", pending[0]));
		idle(0);
		// Accepting from the inbox starts the toss just as the popup does.
		assertTrue(bob.last(ACTION_TYPES.ACTION_TYPE_TOSS) != null);
	}
}
