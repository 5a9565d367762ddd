// Stand-in for Google Play services: the reason a connection failed.
package com.google.android.gms.common;

public final class ConnectionResult {
	private final int mErrorCode;

	public ConnectionResult(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
