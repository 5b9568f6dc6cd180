/*
 * Stand-in for the Mobile Ads SDK's ad listener: the one event the app handles.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
