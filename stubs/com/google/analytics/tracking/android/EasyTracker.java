// Stand-in for Google Analytics v3's EasyTracker: keeps its hits and the activities it is told are running.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker extends Tracker {
	private static EasyTracker instance;
	public final List<String> runningActivities = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * The context is ignored here, whereas Google Analytics v3 reads the app's analytics settings
	 * through it.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		runningActivities.add(activity.getClass().getName());
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&t", "appview");
		hit.put("&cd", activity.getClass().getName());
		send(hit);
	}

	public void activityStop(Activity activity) {
		runningActivities.remove(activity.getClass().getName());
	}
}
