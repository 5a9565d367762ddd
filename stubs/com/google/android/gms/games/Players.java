// Stand-in for Google Play services: the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Players {
	String getCurrentPlayerId(GoogleApiClient apiClient);
}
