// Stand-in for the MobileAppTracker (MAT) attribution SDK: keeps what the app tells it and counts measured sessions.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {
	private static MobileAppTracker instance;
	public String advertiserId, conversionKey, referralSource, googleAdvertisingId;
	public boolean debugMode, existingUser, limitAdTracking;
	public int sessionsMeasured;

	public static synchronized void init(Context context, String advertiserId, String conversionKey) {
		if (instance == null) {
			instance = new MobileAppTracker();
		}
		instance.advertiserId = advertiserId;
		instance.conversionKey = conversionKey;
	}

	public static synchronized MobileAppTracker getInstance() {
		return instance;
	}

	public void setReferralSources(Activity activity) {
		referralSource = activity.getCallingPackage();
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setExistingUser(boolean existingUser) {
		this.existingUser = existingUser;
	}

	public void setGoogleAdvertisingId(String googleAdvertisingId, boolean limitAdTracking) {
		this.googleAdvertisingId = googleAdvertisingId;
		this.limitAdTracking = limitAdTracking;
	}

	/**
	 * Only counts the call in this stub; the real SDK records and sends a session.
	 */
	public void measureSession() {
		sessionsMeasured++;
	}
}
