// Stand-in for Google Play services: the games APIs, all answered by the in-process GamesServer.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class Games {
	public static final Api API = new Api();
	public static final Scope SCOPE_GAMES = new Scope("games");
	public static final Players Players = GamesServer.SERVER;
	public static final RealTimeMultiplayer RealTimeMultiplayer = GamesServer.SERVER;
	public static final Invitations Invitations = GamesServer.SERVER;
	public static final Leaderboards Leaderboards = GamesServer.SERVER;

	/**
	 * Only drops the client's invitation listener; the public call signs the player out of the
	 * games service.
	 */
	public static PendingResult<Status> signOut(GoogleApiClient apiClient) {
		return GamesServer.SERVER.signOut(apiClient);
	}
}
