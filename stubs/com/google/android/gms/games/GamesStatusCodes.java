// Stand-in for Google Play services: status codes of the games calls.
package com.google.android.gms.games;

public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	public static final int STATUS_INTERNAL_ERROR = 1;
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;
	public static final int STATUS_REAL_TIME_MESSAGE_SEND_FAILED = 7001;
	public static final int STATUS_INVALID_REAL_TIME_ROOM_ID = 7002;
}
