// Stand-in for Google Play services: one entry of a leaderboard.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

public interface LeaderboardScore {
	String getDisplayRank();

	long getRawScore();

	String getScoreHolderDisplayName();

	Uri getScoreHolderIconImageUri();

	String getScoreTag();
}
