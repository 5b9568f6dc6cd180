/*
 * Stand-in for the Mobile Ads SDK's full-screen ad (the ad network is not rebuilt): a load is
 * answered later on the main looper with onAdLoaded to the listener set by then; show records
 * that it was shown and draws nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	public String adUnitId;
	public boolean shown;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public void show() {
		shown = true;
		Log.i("InterstitialAd", "shown " + adUnitId);
	}
}
