// Stand-in for Google Analytics v3's Tracker: keeps each hit it is sent instead of sending it.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	public final List<Map<String, String>> sent = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	Tracker() {
	}

	public void send(Map<String, String> params) {
		sent.add(new HashMap<String, String>(params));
	}
}
