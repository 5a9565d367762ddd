// Stand-in for Google Play services: an OAuth scope a client asks for.
package com.google.android.gms.common.api;

public final class Scope {
	private final String mUri;

	public Scope(String scopeUri) {
		mUri = scopeUri;
	}

	@Override
	public String toString() {
		return mUri;
	}
}
