/*
 * Stand-in for the Mobile Ads SDK's banner view (the ad network is not rebuilt): a plain view in
 * the layout that keeps the request it was asked to load and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdRequest loadedRequest;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		loadedRequest = request;
		Log.i("AdView", "banner loaded");
	}
}
