// Stand-in for Google Play services: a client signed in to an account of this device, or to the one setAccountName names.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context mContext;
		private final ConnectionCallbacks mCallbacks;
		private String mAccountName;

		/**
		 * The failure listener is dropped, so unlike Play services a failed connection is never
		 * reported; connect always succeeds one main-looper turn later.
		 */
		public Builder(Context context, ConnectionCallbacks connectedListener, OnConnectionFailedListener connectionFailedListener) {
			mContext = context;
			mCallbacks = connectedListener;
		}

		/**
		 * Ignored here; the built client behaves the same whatever APIs or scopes are added.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public Builder setAccountName(String accountName) {
			mAccountName = accountName;
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Builder mBuilder;
	private boolean mConnecting;
	private String mAccount;

	private GoogleApiClient(Builder builder) {
		mBuilder = builder;
	}

	public void connect() {
		if (mConnecting || mAccount != null)
			return;
		mConnecting = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!mConnecting)
				return;
			mConnecting = false;
			mAccount = mBuilder.mAccountName != null ? mBuilder.mAccountName : deviceAccount(mBuilder.mContext);
			if (mBuilder.mCallbacks != null)
				mBuilder.mCallbacks.onConnected(null);
		});
	}

	public void disconnect() {
		mConnecting = false;
		mAccount = null;
	}

	public boolean isConnected() {
		return mAccount != null;
	}

	/** The signed-in account's name; null while not connected. */
	public String getAccountName() {
		return mAccount;
	}

	private static String deviceAccount(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0].name : System.getProperty("user.name") + "@localhost";
	}
}
