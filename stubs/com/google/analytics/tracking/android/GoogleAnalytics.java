/*
 * Stand-in for Google Analytics v3's entry point: the tracker it hands out is the EasyTracker
 * stand-in, which keeps the tracking id as a field of every later hit.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
	private final Context context;

	GoogleAnalytics(Context context) {
		this.context = context;
	}

	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics(context);
	}

	public EasyTracker getTracker(String trackingId) {
		EasyTracker tracker = EasyTracker.getInstance(context);
		tracker.set("trackingId", trackingId);
		return tracker;
	}
}
