/*
 * Drives the leaderboard screen against scores submitted through the Games leaderboards API,
 * checking which scores each time span lists and in what order. Submissions are spread over days
 * by advancing Robolectric's clock; the screen is opened from the menu and the action bar's
 * navigation items switch spans. Each row shows rank, name and points, then the played, won,
 * highest, total and wickets counts carried in the score's tag.
 */
package com.cg.android.flicket.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cg.android.flicket.FlicketActivity;
import com.cg.android.flicket.R;
import com.cg.android.flicket.utils.CgGameConstants.MATCH_RESULT;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CgLeaderBoardTest {
	private static final long DAY = 24 * 3600 * 1000L;

	@Before
	public void setUp() {
		GamesServer.reset();
	}

	@Test
	public void listsScoresBySpan() {
		// This first score is submitted at the current time, before the clock moves on.
		submit("bob", 50, 40, 2, MATCH_RESULT.MATCH_RESULT_WON);
		// On to noon of the second day of next week, then the third: bob's 50 is only in all time, carol's 30 not today.
		Calendar noon = Calendar.getInstance();
		// With Sunday as first day, this is next Monday at noon, and one day more is Tuesday noon,
		// both in the same week.
		noon.set(Calendar.DAY_OF_WEEK, noon.getFirstDayOfWeek());
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.add(Calendar.DAY_OF_MONTH, 8);
		// The shadow clock only moves forward by a duration, so the gap from the current time is
		// what is advanced.
		ShadowSystemClock.advanceBy(Duration.ofMillis(noon.getTimeInMillis() - System.currentTimeMillis()));
		submit("carol", 30, 25, 1, MATCH_RESULT.MATCH_RESULT_LOSS);
		ShadowSystemClock.advanceBy(Duration.ofMillis(DAY));
		submit("dave", 20, 18, 3, MATCH_RESULT.MATCH_RESULT_TIE);
		submit("bob", 10, 7, 0, MATCH_RESULT.MATCH_RESULT_LOSS);

		FlicketActivity menu = Robolectric.buildActivity(FlicketActivity.class).setup().get();
		idle();
		menu.findViewById(R.id.textLeaderBoard).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
		// Only create runs here, so a span can be chosen and the waiting view checked before the
		// screen starts and loads any scores.
		ActivityController<CgLeaderBoard> controller = Robolectric.buildActivity(CgLeaderBoard.class, intent).create();
		CgLeaderBoard board = controller.get();
		ListView list = board.findViewById(R.id.leader_board_list);
		assertTrue(board.onNavigationItemSelected(2, 2));
		assertEquals(View.VISIBLE, board.findViewById(R.id.waiting_screen).getVisibility());
		// Once started, resumed and idled, the rows appear and the waiting view is gone.
		controller.start().postCreate(null).resume().visible();
		idle();
		// Worked row: dave's tie gives rank 1, 20 points, played 1, won 0, highest 18, total 18
		// and 3 wickets; bob's 10 ranks below it.
		assertRows(list, "1 dave 20 1 0 18 18 3", "2 bob 10 1 0 7 7 0");
		assertEquals(View.GONE, board.findViewById(R.id.waiting_screen).getVisibility());

		board.getActionBar().setSelectedNavigationItem(1);
		// Switching spans clears the adapter at once, and the new rows appear only after idling.
		assertNull(list.getAdapter());
		idle();
		assertRows(list, "1 carol 30 1 0 25 25 1", "2 dave 20 1 0 18 18 3", "3 bob 10 1 0 7 7 0");
		ListAdapter week = list.getAdapter();
		board.getActionBar().setSelectedNavigationItem(2);
		idle();
		// All time brings back bob's 50, ranked first with his won match, while his later 10 is
		// not listed.
		assertRows(list, "1 bob 50 1 1 40 40 2", "2 carol 30 1 0 25 25 1", "3 dave 20 1 0 18 18 3");
		// The replaced list's scores are released, and the last ones when the screen closes.
		assertEquals(0, week.getCount());
		ListAdapter allTime = list.getAdapter();
		controller.pause().stop().destroy();
		assertEquals(0, allTime.getCount());
	}

	private static void submit(String name, long points, int runs, int wickets, MATCH_RESULT result) {
		GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication(), null, null)
				.setAccountName(name + "@example.org").build();
		client.connect();
		idle();
		Games.Leaderboards.submitScoreImmediate(client, "YOUR_LEADERBOARD_ID", points,
				ScoreTag.getTag(ScoreTag.getScoreTagFromString(null), runs, wickets, result));
	}

	private static void assertRows(ListView list, String... rows) {
		ListAdapter adapter = list.getAdapter();
		// Cells are read in this order and joined by spaces, with a newline after the wickets cell
		// ending each row.
		int[] ids = { R.id.textId, R.id.textName, R.id.textPoint, R.id.textPlayed, R.id.textWon, R.id.textHighest, R.id.textTotal,
				R.id.textWickets };
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing no convert view makes the adapter build a fresh row for each position.
			View row = adapter.getView(i, null, list);
			for (int id : ids)
				shown.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.textWickets ? "\n" : " ");
		}
		assertEquals(String.join("\n", rows) + "\n", shown.toString());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
