// Stand-in for Google Play services: submitting and loading leaderboard scores.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Leaderboards {
	interface LoadScoresResult extends Result {
		LeaderboardScoreBuffer getScores();
	}

	interface LoadPlayerScoreResult extends Result {
		LeaderboardScore getScore();
	}

	/**
	 * Unlike the public result, it carries no score submission data.
	 */
	interface SubmitScoreResult extends Result {
	}

	PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient apiClient, String leaderboardId, long score, String scoreTag);

	PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient apiClient, String leaderboardId, int span,
			int leaderboardCollection);

	PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient apiClient, String leaderboardId, int span,
			int leaderboardCollection, int maxResults, boolean forceReload);
}
