// Stand-in for Google Play services: the player's invitations.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Invitations {
	interface LoadInvitationsResult extends Result {
		InvitationBuffer getInvitations();
	}

	Intent getInvitationInboxIntent(GoogleApiClient apiClient);

	/**
	 * The public interface also has unregisterInvitationListener; this stub has none.
	 */
	void registerInvitationListener(GoogleApiClient apiClient, OnInvitationReceivedListener listener);

	PendingResult<LoadInvitationsResult> loadInvitations(GoogleApiClient apiClient, int sortOrder);
}
