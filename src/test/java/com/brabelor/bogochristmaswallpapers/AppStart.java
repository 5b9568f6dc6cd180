package com.brabelor.bogochristmaswallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.pushnotification.android.GCMReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StudioAppsServer;
import unnamed.WallpaperItem;

/**
 * The app's start under Robolectric (run by the README's start command, left out of the test
 * run): does the host's part and no more, from the splash screen on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StudioAppsServer server = DeviceState.set(true);
		Application app = RuntimeEnvironment.getApplication();

		ASplashScreen splash = Robolectric.buildActivity(ASplashScreen.class).setup().get();
		// The push service's part: it answers the app's request for an id with a broadcast.
		Intent request = shadowOf(app).getNextStartedService();
		System.out.println("Push service asked: " + request.getAction() + " sender=" + request.getStringExtra("sender"));
		app.sendBroadcast(new Intent(GCMReceiver.REGISTRATION_ACTION).putExtra("registration_id", "device-" + System.currentTimeMillis()));
		DeviceState.idleUntil(() -> splash.isFinishing());

		AHomeBogoScreen home = DeviceState.next(splash);
		home.homeLoadThread.join();
		DeviceState.idleUntil(() -> AHomeBogoScreen.getInterstitialAd(home).shown);

		System.out.println("Wallpapers loaded by the home screen: " + AHomeBogoScreen.wallpapers.size());
		for (WallpaperItem wallpaper : AHomeBogoScreen.wallpapers) {
			System.out.println("  " + wallpaper.getName() + "  " + wallpaper.getUrl());
		}
		System.out.println("Stub server received: " + server.requests);
		System.out.println("Devices registered: " + server.devices);
		System.out.println("UserRegistrationLocal stored: " + PreferenceManager.getDefaultSharedPreferences(app).getBoolean("UserRegistrationLocal", false));
		System.out.println("Interstitial shown: " + AHomeBogoScreen.getInterstitialAd(home).shown);
		System.out.println("Analytics hits: " + EasyTracker.getInstance(home).hits.size());
	}
}
