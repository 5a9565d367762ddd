// Stand-in for Google Play services: a page of leaderboard entries.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class LeaderboardScoreBuffer extends DataBuffer<LeaderboardScore> {
	public LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
		super(scores);
	}
}
