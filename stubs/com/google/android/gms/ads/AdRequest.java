/*
 * Stand-in for the Mobile Ads SDK's ad request (the ad network is not rebuilt): the stand-in ads
 * load whatever is asked, so the settings the app makes are taken and not kept.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {
		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			return this;
		}

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
