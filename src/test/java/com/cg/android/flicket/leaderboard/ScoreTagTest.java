/*
 * Checks ScoreTag's dash-separated played-won-high-total-wickets string, its fallback when parsing
 * fails, the points formula and how one match updates a tag.
 */
package com.cg.android.flicket.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.cg.android.flicket.utils.CgGameConstants.MATCH_RESULT;

import org.junit.Test;

public class ScoreTagTest {
	@Test
	public void parsesFiveFieldsElseDefault() {
		ScoreTag tag = ScoreTag.getScoreTagFromString("3-2-45-120-7");
		assertEquals("3 2 45 120 7", tag.played + " " + tag.won + " " + tag.high + " " + tag.total + " " + tag.wickets);
		assertEquals("3-2-45-120-7", tag.toString());
		// An empty field reads as 0, while null, four fields, a trailing dash or a leading dash
		// all fall back to the all-zero tag; a non-numeric field throws instead.
		assertEquals("3-0-45-120-7", ScoreTag.getScoreTagFromString("3--45-120-7").toString());
		for (String wrong : new String[] { null, "3-2-45-120", "3-2-45-120-", "-3-2-45-120-7" })
			assertEquals("0-0-0-0-0", ScoreTag.getScoreTagFromString(wrong).toString());
		assertThrows(NumberFormatException.class, () -> ScoreTag.getScoreTagFromString("3-x-45-120-7"));
	}

	@Test
	public void pointsForPlayingResultWicketsAndEach25Runs() {
		ScoreTag tag = ScoreTag.getScoreTagFromString("3-2-45-120-7");
		// From 100, the added points are 1 for a loss with 4 runs, 7 for a tie with 5 runs, and 16
		// for a win with 3 wickets and 30 runs, which passes one 25-run step.
		assertEquals(101, ScoreTag.getPoints(100, tag, MATCH_RESULT.MATCH_RESULT_LOSS, 0, 4));
		assertEquals(107, ScoreTag.getPoints(100, tag, MATCH_RESULT.MATCH_RESULT_TIE, 0, 5));
		assertEquals(116, ScoreTag.getPoints(100, tag, MATCH_RESULT.MATCH_RESULT_WON, 3, 30));
	}

	@Test
	public void tagCountsMatchWinsHighRunsAndWickets() {
		ScoreTag tag = ScoreTag.getScoreTagFromString("3-2-45-120-7");
		// From 3-2-45-120-7, a won match of 50 runs and 2 wickets gives 4 played, 3 won, high 50,
		// total 170 and 9 wickets; fewer runs keep high at 45.
		assertEquals("4-3-50-170-9", ScoreTag.getTag(tag, 50, 2, MATCH_RESULT.MATCH_RESULT_WON));
		assertEquals("4-2-45-130-7", ScoreTag.getTag(tag, 10, 0, MATCH_RESULT.MATCH_RESULT_TIE));
		assertEquals("4-2-45-165-7", ScoreTag.getTag(tag, 45, 0, MATCH_RESULT.MATCH_RESULT_LOSS));
	}
}
