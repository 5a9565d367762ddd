package com.cg.android.flicket;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
