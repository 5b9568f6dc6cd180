/*
 * Stand-in for Google Analytics v3's EasyTracker, which no registry here serves. It sends nothing:
 * it keeps each hit it is sent, with the fields set so far, and logs it.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker {
	private static EasyTracker instance;
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	final Map<String, String> fields = new HashMap<String, String>();

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void set(String key, String value) {
		fields.put(key, value);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> kept = new HashMap<String, String>(fields);
		kept.putAll(hit);
		hits.add(kept);
		Log.i("EasyTracker", "hit " + kept);
	}

	public void activityStart(Activity activity) {
		Log.i("EasyTracker", "start " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i("EasyTracker", "stop " + activity.getClass().getName());
	}
}
