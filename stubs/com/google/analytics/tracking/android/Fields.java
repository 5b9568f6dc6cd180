/*
 * Stand-in for Google Analytics v3's field names: only the one the app sets.
 */
package com.google.analytics.tracking.android;

public class Fields {
	public static final String SCREEN_NAME = "screenName";
}
