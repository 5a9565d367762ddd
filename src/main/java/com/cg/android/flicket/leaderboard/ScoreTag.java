package com.cg.android.flicket.leaderboard;

import com.cg.android.flicket.utils.CgGameConstants;
import com.pelbedor.android.cgutillib.CgUtilMethods;

/**
 * POJO class for score tag to be set to a user.
 * 
 * Scoretag is played-won-high-total-wickets
 * 
 */
public class ScoreTag {

	int played;
	int won;
	int high; // highest runs scored in a single match
	int total; // Total number of runs scored
	int wickets; // Total number of wickets taken.

	private static final String DELIMITER = "-";
	private static final String TAG = ScoreTag.class.getSimpleName();

	@Override
	public String toString() {
		return getStringFromScoreTag(this);
	}

	/*
	 * Get the ScoreTag object from the format ScoreTag String. Returns a "0-0-0-0-0"
	 * tag when the input is null or does not have 5 values.
	 */
	public static ScoreTag getScoreTagFromString(String tag) {
		ScoreTag scoreTag = new ScoreTag();

		if (null != tag) {
			// The delimiter is also the minus sign, so a negative value adds extra fields and
			// fails the count check below.
			String[] values = tag.split(DELIMITER);

			// split drops trailing empty strings, so a tag ending in "-" has fewer than 5 values
			// and falls back to the default. An empty field in the middle leaves that field at 0.
			// A non-numeric field makes parseInt throw NumberFormatException.
			if (values.length == 5) {
				// Read played
				if (!values[0].isEmpty())
					scoreTag.played = Integer.parseInt(values[0]);

				// Read won
				if (!values[1].isEmpty())
					scoreTag.won = Integer.parseInt(values[1]);

				// Read high
				if (!values[2].isEmpty())
					scoreTag.high = Integer.parseInt(values[2]);

				// Read total
				if (!values[3].isEmpty())
					scoreTag.total = Integer.parseInt(values[3]);

				// Read Wickets
				if (!values[4].isEmpty())
					scoreTag.wickets = Integer.parseInt(values[4]);
			} else {
				CgUtilMethods.showLog(TAG, "Not having 5 values in tag, returning default");
			}
		} else {
			CgUtilMethods.showLog(TAG, "ScoreTag is null, returning default value");
		}

		return scoreTag;
	}

	/* Return string in format played-won-high-total-wickets */
	public static String getStringFromScoreTag(ScoreTag scoreTag) {
		String retVal = "";
		retVal += scoreTag.played + DELIMITER;
		retVal += scoreTag.won + DELIMITER;
		retVal += scoreTag.high + DELIMITER;
		retVal += scoreTag.total + DELIMITER;
		retVal += scoreTag.wickets;
		// This logs on every toString call as well.
		CgUtilMethods.showLog(TAG, retVal);
		return retVal;
	}

	/*
	 * Computes the updated points after a match from the current points, the
	 * match result, the wickets taken and the runs scored. Runs carried over from
	 * the previous total (modulo 25) count towards the run bonus.
	 */

	public static long getPoints(long currentPoints, ScoreTag currentScoreTag, CgGameConstants.MATCH_RESULT result,
			int wicketsTaken, int runsScored) {

		CgUtilMethods.showLog(TAG, "getPoints: " + currentPoints);
		CgUtilMethods.showLog(TAG, "ScoreTag: " + currentScoreTag.toString());
		CgUtilMethods.showLog(TAG, "Result: " + result);
		CgUtilMethods.showLog(TAG, "Wickets: " + wicketsTaken);
		CgUtilMethods.showLog(TAG, "RunsScored: " + runsScored);

		long retPoints = currentPoints;

		// Just for playing the game +1
		retPoints += CgGameConstants.MATCH_PLAYED_POINTS;

		// Result bonus based on the result's ordinal
		retPoints += result.ordinal() * CgGameConstants.MATCH_RESULT_POINTS;

		// Wickets won +1 for each wicket
		retPoints += wicketsTaken * CgGameConstants.MATCH_WICKET_POINTS;

		// Runs Scored (+5 for every 25 runs)
		retPoints += (currentScoreTag.total % 25 + runsScored) / 25 * CgGameConstants.MATCH_FIFTY_RUNS;

		return retPoints;
	}

	/* Get the updated score tag based on the match results */
	public static String getTag(ScoreTag currentTag, int runsScored, int myWickets,
			CgGameConstants.MATCH_RESULT result) {

		CgUtilMethods.showLog(TAG, "get ScoreTag: " + currentTag.toString());
		CgUtilMethods.showLog(TAG, "Result: " + result);
		CgUtilMethods.showLog(TAG, "Wickets: " + myWickets);
		CgUtilMethods.showLog(TAG, "RunsScored: " + runsScored);

		ScoreTag retScoreTag = new ScoreTag();

		// just increment the number of matches played
		retScoreTag.played = currentTag.played + 1;

		// If you won, increment the number of matches won
		retScoreTag.won = currentTag.won;
		// Only MATCH_RESULT_WON counts as a win.
		if (result.equals(CgGameConstants.MATCH_RESULT.MATCH_RESULT_WON)) {
			++retScoreTag.won;
		}

		// If you scored more than the previous high, update it
		retScoreTag.high = currentTag.high;
		if (runsScored > currentTag.high) {
			retScoreTag.high = runsScored;
		}

		retScoreTag.total = currentTag.total + runsScored;
		retScoreTag.wickets = currentTag.wickets + myWickets;

		// Returns the string form, in the same layout that getScoreTagFromString reads.
		return retScoreTag.toString();
	}

	public static String getRandomStringFromScoreTag() {
		String retVal = "";
		// Uses the same five-field order as getStringFromScoreTag, with each field drawn
		// independently.
		retVal += CgUtilMethods.getRandomNumber(1, 100) + DELIMITER;
		retVal += CgUtilMethods.getRandomNumber(1, 100) + DELIMITER;
		retVal += CgUtilMethods.getRandomNumber(1, 180) + DELIMITER;
		retVal += CgUtilMethods.getRandomNumber(1, 1000) + DELIMITER;
		retVal += CgUtilMethods.getRandomNumber(1, 100);
		return retVal;
	}
}
