package com.cg.android.flicket;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.cg.android.flicket.utils.CgAppUtils;
import com.pelbedor.android.cgutillib.CgUtilMethods;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MobileAppTracker;

import java.io.IOException;

// SplashScreen class
public class SplashScreen extends Activity {
	// SplashScreen tag.
	public final String TAG = SplashScreen.class.getSimpleName();
	// Global variable for MAT instance
	public MobileAppTracker mobileAppTracker = null;
	// Delay thread to display splash for 3 seconds
	protected int splashTime = 3000;

	/**
	 * Overriding the OnCreate method of splash screen for showing the logo of
	 * the app in first three seconds of loading the app.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Adding MAT init
		MobileAppTracker.init(getApplicationContext(), "YOUR_MAT_ADVERTISER_ID", "YOUR_MAT_CONVERSION_KEY");
		mobileAppTracker = MobileAppTracker.getInstance();
		mobileAppTracker.setReferralSources(this);
		// Debug mode off
		mobileAppTracker.setDebugMode(false);
		// Check first launch
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		boolean launched = prefs.getBoolean(CgAppUtils.IS_FIRST_LAUNCH, false);
		if (launched) {
			mobileAppTracker.setExistingUser(true);
		}
		// Mark so we know that we are no longer first launch
		edit.putBoolean(CgAppUtils.IS_FIRST_LAUNCH, true);
		edit.commit();
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					while (waited < splashTime) {
						sleep(100);
						waited += 100;
					}
					// Set google play advertiser id
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
					mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
				} catch (InterruptedException exception) {
					CgUtilMethods.showLog(SplashScreen.this, exception.getMessage());
				} catch (IOException exception) {
					CgUtilMethods.showLog(SplashScreen.this, exception.getMessage());
				} catch (GooglePlayServicesNotAvailableException exception) {
					CgUtilMethods.showLog(SplashScreen.this, exception.getMessage());
				} catch (GooglePlayServicesRepairableException exception) {
					CgUtilMethods.showLog(SplashScreen.this, exception.getMessage());
				} finally {
					CgUtilMethods.addGoogleAnalytics(SplashScreen.this, "appLaunched");
					// A splash left or recreated during the wait opens nothing; a recreated one
					// waits again in its own thread.
					if (!isFinishing() && !isDestroyed()) {
						finish();
						startActivity(new Intent(SplashScreen.this, FlicketActivity.class));
					}
				}
			}
		};
		splashThread.start();
	}

	/*
	 * add MAT OnResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mobileAppTracker.measureSession();
	}
}
