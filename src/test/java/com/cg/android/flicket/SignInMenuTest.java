/*
 * Checks sign-in and sign-out from FlicketActivity's menu. The activity is first only created, so
 * it is still signed out, and is then signed in when the rest of the lifecycle runs and the looper
 * idles. A second client sends room invitations, whose count appears in the notifications entry.
 * Signing out hides the buttons and freezes the count. Signing back in restores the count with any
 * invitation sent in between, and only one user-profile analytics hit is recorded across both
 * sign-ins.
 */
package com.cg.android.flicket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignInMenuTest {
	private FlicketActivity activity;
	private GoogleApiClient bob;

	@Before
	public void setUp() {
		GamesServer.reset();
		// The tracker's recorded hits are cleared, so the profile count covers only this test.
		EasyTracker.getInstance(RuntimeEnvironment.getApplication()).sent.clear();
		// A second player on its own account. It sends the invitations.
		bob = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication(), null, null).setAccountName("bob@example.org").build();
		bob.connect();
	}

	@Test
	public void signsInAndOutFromTheMenu() {
		// Only created, not started, so no connection has been made yet.
		ActivityController<FlicketActivity> controller = Robolectric.buildActivity(FlicketActivity.class).create();
		activity = controller.get();
		assertSignedIn(false);
		// Running the rest of the lifecycle and idling connects the app's client.
		controller.start().postCreate(null).resume().visible();
		idle();
		assertSignedIn(true);
		String me = Games.Players.getCurrentPlayerId(activity.getApiClient());
		invite(me);
		invite(me);
		assertEquals("Invitations(2)", text(R.id.textNotifications));

		activity.findViewById(R.id.textSignOut).performClick();
		idle();
		assertSignedIn(false);
		// An invite sent while the app is signed out leaves the shown count at 2.
		invite(me);
		idle();
		assertEquals("Invitations(2)", text(R.id.textNotifications));

		activity.findViewById(R.id.button_sign_in).performClick();
		idle();
		assertSignedIn(true);
		// After signing back in, the count includes the invite sent while signed out.
		assertEquals("Invitations(3)", text(R.id.textNotifications));
		int profiles = 0;
		// Counts "User Profile" event hits whose label contains the account name. Two sign-ins
		// must still produce exactly one.
		for (Map<String, String> hit : EasyTracker.getInstance(activity).sent)
			if ("User Profile".equals(hit.get("&ec")) && hit.get("&el").contains(activity.getApiClient().getAccountName()))
				profiles++;
		assertEquals(1, profiles);
	}

	private void invite(String playerId) {
		// A room listener that ignores every callback, since only the invitation matters.
		Games.RealTimeMultiplayer.create(bob, RoomConfig.builder(new RoomUpdateListener() {
			public void onRoomCreated(int statusCode, Room room) {}
			public void onJoinedRoom(int statusCode, Room room) {}
			public void onLeftRoom(int statusCode, String roomId) {}
			public void onRoomConnected(int statusCode, Room room) {}
		}).addPlayersToInvite(new ArrayList<String>(Collections.singletonList(playerId))).build());
		idle();
	}

	private void assertSignedIn(boolean signedIn) {
		// Signed in means the sign-in button is hidden, sign-out is visible, and the four online
		// entries are enabled; signed out is the exact opposite.
		assertEquals(signedIn, activity.findViewById(R.id.button_sign_in).getVisibility() != View.VISIBLE);
		assertEquals(signedIn, activity.findViewById(R.id.textSignOut).getVisibility() == View.VISIBLE);
		for (int id : new int[] { R.id.textPlayNow, R.id.textInviteFriends, R.id.textNotifications, R.id.textLeaderBoard })
			assertEquals(signedIn, activity.findViewById(id).isEnabled());
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
