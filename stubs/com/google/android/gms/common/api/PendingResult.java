// Stand-in for Google Play services: a result handed to its callback on the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public final class PendingResult<R extends Result> {
	private final R mResult;

	public PendingResult(R result) {
		mResult = result;
	}

	public void setResultCallback(final ResultCallback<R> callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onResult(mResult));
	}

	public void setResultCallback(ResultCallback<R> callback, long maxTime, TimeUnit unit) {
		setResultCallback(callback);
	}
}
