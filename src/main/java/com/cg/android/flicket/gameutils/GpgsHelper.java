package com.cg.android.flicket.gameutils;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.plus.Plus;

/**
 * Sign-in shared by GpgsBaseGameActivity and GpgsBaseActivity: holds the client with Games and Plus,
 * connects on start unless the player signed out, and reports the outcome to the activity.
 */
public class GpgsHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public interface Listener {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	private final Listener mListener;
	private final GoogleApiClient mClient;
	private boolean mConnectOnStart = true;
	private String mInvitationId;

	public GpgsHelper(Context context, Listener listener) {
		mListener = listener;
		mClient = new GoogleApiClient.Builder(context, this, this).addApi(Games.API).addScope(Games.SCOPE_GAMES)
				.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).build();
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public void onStart() {
		if (mConnectOnStart)
			mClient.connect();
	}

	public void onStop() {
		mClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		mConnectOnStart = true;
		mClient.connect();
	}

	public void signOut() {
		mConnectOnStart = false;
		if (mClient.isConnected()) {
			Games.signOut(mClient);
			mClient.disconnect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// A hint carries an invitation when the game was opened from one.
		Invitation invitation = connectionHint == null ? null : (Invitation) connectionHint.getParcelable("invitation");
		mInvitationId = invitation == null ? null : invitation.getInvitationId();
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		mClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		mListener.onSignInFailed();
	}
}
