/*
 * Gives an AndEngine SimpleLayoutGameActivity the same Play Games sign-in as GpgsBaseActivity.
 * onStart and onStop call the GpgsHelper after the engine's own lifecycle, and the getters and
 * sign-in actions pass straight through to it.
 */
package com.cg.android.flicket.gameutils;

import org.andengine.ui.activity.SimpleLayoutGameActivity;

import com.google.android.gms.common.api.GoogleApiClient;

/** An AndEngine layout game activity signed in to Play Games through GpgsHelper. */
public abstract class GpgsBaseGameActivity extends SimpleLayoutGameActivity implements GpgsHelper.Listener {

	/**
	 * Created as a field initializer with this as Context and Listener. Every lifecycle call below
	 * therefore reaches the same client.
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
