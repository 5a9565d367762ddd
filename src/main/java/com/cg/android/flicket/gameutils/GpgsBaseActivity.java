/*
 * Connects a plain Activity to Play Games through a GpgsHelper. The start and stop lifecycle calls
 * are passed to the helper, so the client connects on start (unless the player signed out) and
 * disconnects on stop. Subclasses receive the sign-in outcome as the helper's Listener.
 */
package com.cg.android.flicket.gameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/** An Activity signed in to Play Games through GpgsHelper. */
public abstract class GpgsBaseActivity extends Activity implements GpgsHelper.Listener {

	/**
	 * The activity is passed as both the Context for the client and the Listener. The helper's
	 * connection results therefore land in this subclass's onSignInSucceeded and onSignInFailed.
	 */
	private final GpgsHelper mHelper = new GpgsHelper(this, this);

	@Override
	protected void onStart() {
		super.onStart();
		mHelper.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHelper.onStop();
	}

	public GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	public void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	public void signOut() {
		mHelper.signOut();
	}

	public String getInvitationId() {
		return mHelper.getInvitationId();
	}
}
