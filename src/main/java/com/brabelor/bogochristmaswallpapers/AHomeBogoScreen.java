/*
 * Runs the home screen and holds state shared by the app: the static wallpapers list read by the
 * wallpaper screen, the static music and bell players, and the firstLaunch flag. onCreate loads
 * volume settings once per process, then sets up two banners, the buttons, music and an
 * interstitial. It next builds helpers and starts HomeLoadRunnable on a thread when storage is
 * mounted. It then fills wallpapers through WallpaperXmlReader, using the stored catalogue file or
 * copyAssetToStorage when offline. onCompletion recreates the music player so the track loops
 * while gameProgress is nonzero. checkVersionAndUpdate compares a stored version number to decide
 * whether to download the catalogue again before loading it.
 */
package com.brabelor.bogochristmaswallpapers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import unnamed.FileDownloader;
import unnamed.WallpaperItem;
import unnamed.WallpaperXmlReader;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.HomeLoadRunnable;
import unnamed.ExitConfirmListener;
import unnamed.DismissHomeListener;
import unnamed.HomeAdListener;

public class AHomeBogoScreen extends Activity implements OnCompletionListener,
		OnClickListener {

	Activity activity;
	/**
	 * Static, so the wallpaper screen reads this same list. initHelpers replaces it with an empty
	 * list, and loadWallpapers replaces it with the parsed one.
	 */
	public static ArrayList<WallpaperItem> wallpapers;
	/**
	 * These players are static and outlive this activity. The other screens create bellPlayer
	 * themselves when it is null.
	 */
	public static MediaPlayer christmasPlayer, bellPlayer;
	public WallpaperXmlReader wallpaperParser;
	Builder exitDialog;
	LinearLayout startButton, settingButton, creditsButton;
	/**
	 * Relative to the external storage root and joined to it by string concatenation, so it needs
	 * its leading slash.
	 */
	public static String wallpaperFilePath = "/Bogo Christmas Wallpaper/BogoChristmas.xml";
	public static boolean firstLaunch = true;
	float savedVersion;

	public float currentVersion;
	public ASettingScreen settingScreen;
	AdView topAdView, bottomAdView;
	
	public Resources resources;
	public Context context;
	public AppUtils storageHelper;
	Thread homeLoadThread;
	private FileDownloader catalogDownloader;
	private Context appContext;
	private InterstitialAd interstitialAd;

	/**
	 * Static entry that runs the private loadWallpapers, which parses the catalogue on the
	 * caller's thread.
	 */
	public static void triggerWallpaperLoad(AHomeBogoScreen screen) {
		screen.loadWallpapers();
	}

	public static InterstitialAd getInterstitialAd(AHomeBogoScreen activity) {
		return activity.interstitialAd;
	}

	private void initHelpers() {
		context = this;
		activity = this;

		wallpaperParser = new WallpaperXmlReader();
		storageHelper = new AppUtils(activity);
		catalogDownloader = new FileDownloader();
		// Each onCreate installs a new empty list, replacing any list left by an earlier instance.
		wallpapers = new ArrayList<WallpaperItem>();

	}

	private void initViewsAndAds() {

		startButton = (LinearLayout) findViewById(R.id.xlinlayStart);
		settingButton = (LinearLayout) findViewById(R.id.xlinlaySetting);
		creditsButton = (LinearLayout) findViewById(R.id.xlinlayCredits);
		// Each banner gets its own request. Both are child-directed and register the emulator as a
		// test device.
		AdRequest adRequest = new AdRequest.Builder()
				.tagForChildDirectedTreatment(true)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		topAdView = (AdView) findViewById(R.id.xAdview);
		topAdView.loadAd(adRequest);

		AdRequest bottomAdRequest = new AdRequest.Builder()
				.tagForChildDirectedTreatment(true)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		bottomAdView = (AdView) findViewById(R.id.xAdview1);
		bottomAdView.loadAd(bottomAdRequest);

		startButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		creditsButton.setOnClickListener(this);

		// The zero-volume branch calls settingScreen, which onCreate creates before this method
		// runs.
		startBackgroundMusic();

		setupInterstitialAd();
	}


	private void startBackgroundMusic() {
		// With music on, an existing player is kept, so coming back to home does not start a
		// second track; a new one plays at the volume that gameProgress maps to. With
		// gameProgress 0, the old players are ended, a new player starts muted and the bell
		// player is created.
		if (ASettingScreen.gameProgress != 0) {
			if (christmasPlayer == null) {
				christmasPlayer = MediaPlayer.create(this, R.raw.christmas);
				christmasPlayer.setOnCompletionListener(this);
				christmasPlayer.start();
				// With maxVolume 15 and gameProgress 8, this gives 1 - ln 7 / ln 15 ≈ 1 - 0.719 =
				// 0.281. At gameProgress 15, ln 0 is negative infinity, the result becomes
				// infinite and min caps it at 1.
				float volume = (float) Math.min(1, 1.0 - Math.log(ASettingScreen.maxVolume
						- ASettingScreen.gameProgress) / Math.log(ASettingScreen.maxVolume));
				christmasPlayer.setVolume(volume, volume);
			}
		
		} else if (ASettingScreen.gameProgress == 0) {
			settingScreen.cleanUp();
			christmasPlayer = MediaPlayer.create(this, R.raw.christmas);
			christmasPlayer.setOnCompletionListener(this);
			christmasPlayer.start();
			if (ASettingScreen.gameProgress == 0) {
				christmasPlayer.setVolume(0, 0);

			}
			bellPlayer = MediaPlayer.create(this, R.raw.longbell);
		}
	}

	private void checkStorage() {
		// The thread is always created but started only when the SD card is mounted. Otherwise an
		// alert asks for a card and the progress is dismissed.
		homeLoadThread = new Thread(new HomeLoadRunnable(this));
		if (AppUtils.isSdCardMounted()) {
			homeLoadThread.start();
		} else {
			AppUtils.showAlert("Bogo Chrismas Wallpaper",
					"Please insert SDcard.");
			AppUtils.dismissProgress();
		}

	}

	private void loadWallpapers() {

		try {
			wallpaperParser = new WallpaperXmlReader();
			// A new reader is made on each call. On any exception the trace is printed and
			// wallpapers keeps whatever value it had before the failing step.
			wallpapers = this.wallpaperParser.loadWallpapers();
			Log.i("arrWallpaper", "" + wallpapers.size());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void checkVersionAndUpdate() {
		SharedPreferences versionInfo = getSharedPreferences("versionNo",
				Context.MODE_PRIVATE);
		// With no stored version this reads 1, so the first two branches depend on currentVersion.
		savedVersion = versionInfo.getFloat("VERSION", 1);
		File storedFile = new File(Environment.getExternalStorageDirectory()
				+ wallpaperFilePath);
		// With stored 0 and a positive current version, the new version is saved first, then the
		// catalogue is downloaded and loaded.
		if (savedVersion == 0 && currentVersion > 0) {
			SharedPreferences.Editor editor = versionInfo.edit();
			editor.putFloat("VERSION", currentVersion);
			editor.commit();
			catalogDownloader.downloadFile(AppConstants.WALLPAPERS_XML_URL);
			loadWallpapers();
		} else if (savedVersion < currentVersion) {
			catalogDownloader.downloadFile(AppConstants.WALLPAPERS_XML_URL);
			loadWallpapers();
			SharedPreferences.Editor editor = versionInfo.edit();
			editor.putFloat("VERSION", currentVersion);
			editor.commit();
		} else if (storedFile.exists()) {
			loadWallpapers();
		} else {
			catalogDownloader.downloadFile(AppConstants.WALLPAPERS_XML_URL);
			loadWallpapers();
		}
		// Reached after whichever branch ran, unless a call above throws.
		AppUtils.dismissProgress();
	}

	// track user events using google analytics

	public void trackScreen(String screenName) {
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.set(Fields.SCREEN_NAME, "Screen_" + screenName);
		easyTracker.send(MapBuilder.createAppView().build());
	}

	public void trackEvent(String EventCategory, String EventAction,
			String eventLabel, Long EventValue) {
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder
				.createEvent(EventCategory, // Event category
						EventAction, // Event action
						eventLabel, // Event label
						EventValue) // Event value
				.build());
	}

	public void playBellSound() {
		if (AHomeBogoScreen.bellPlayer == null) {
			AHomeBogoScreen.bellPlayer = MediaPlayer.create(this,
					R.raw.longbell);
		}
		AHomeBogoScreen.bellPlayer.start();
	}

	/**
	 * Rebuilt on each back press, and both listeners receive this activity.
	 */
	void buildExitDialog() {
		exitDialog = new AlertDialog.Builder(this);
		exitDialog.setTitle(getResources().getString(R.string.app_name));
		exitDialog.setMessage("Exit " + getResources().getString(R.string.app_name) + "?");
		exitDialog.setPositiveButton("Yes", new ExitConfirmListener(this));
		exitDialog.setNegativeButton("No", new DismissHomeListener(this));
	}

	public void setupInterstitialAd() {
		try {

			interstitialAd = new InterstitialAd(this);
			// appContext must already be set, and onCreate sets it first.
			interstitialAd.setAdUnitId(appContext
					.getString(R.string.admob_interstitial_id));
			AdRequest adRequest = new AdRequest.Builder()
					.tagForChildDirectedTreatment(true).build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new HomeAdListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		trackEvent("Home screen", "button clicked", "back is clicked", null);
		buildExitDialog();
		exitDialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v == startButton) {
			trackEvent("Home screen", "button clicked", "start is clicked",
					null);

			playBellSound();
			startActivity(new Intent(AHomeBogoScreen.this,
					ABogoWallpaperScreen.class));

		} else if (v == settingButton) {
			// The settings and credits events use the wallpaper screen's class name as their
			// category, so they group with that screen's events.
			trackEvent(ABogoWallpaperScreen.class.getName() + " screen",
					"button clicked", "setting is clicked", null);
			playBellSound();
			startActivity(new Intent(AHomeBogoScreen.this,
					ASettingScreen.class));
		} else if (v == creditsButton) {
			trackEvent(ABogoWallpaperScreen.class.getName() + " screen",
					"button clicked", "credits is clicked", null);
			playBellSound();
			startActivity(new Intent(AHomeBogoScreen.this,
					ACreditsScreen.class));
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {

		// The finished player is reset and released before a new one replaces it, which frees its
		// resources.
		christmasPlayer.reset();
		christmasPlayer.release();
		christmasPlayer = MediaPlayer.create(this, R.raw.christmas);
		// Only with music on is the new player started and given this listener again, so playback
		// loops. At gameProgress 0 it is created but never started.
		if (ASettingScreen.gameProgress != 0) {
			christmasPlayer.setOnCompletionListener(this);
			christmasPlayer.start();
			// Same progress-to-volume mapping as in startBackgroundMusic.
			float volume = (float) Math.min(1, 1.0 - Math.log(ASettingScreen.maxVolume
					- ASettingScreen.gameProgress) / Math
					.log(ASettingScreen.maxVolume));
			christmasPlayer.setVolume(volume, volume);
		
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homebogo);
		appContext = this;
		// Created here, before initViewsAndAds, because the zero-volume path of
		// startBackgroundMusic calls cleanUp on it.
		settingScreen = new ASettingScreen();
		// firstLaunch is static, so these apply once per process: both progress values start at
		// their stored values, 8 when none are stored, and maxVolume is the music stream maximum.
		if (firstLaunch) {
			firstLaunch = false;
			AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int maximumVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			SharedPreferences volumes = PreferenceManager.getDefaultSharedPreferences(this);
			ASettingScreen.vfxProgress = volumes.getInt("vfx value", 8);
			ASettingScreen.gameProgress = volumes.getInt("game value", 8);
			ASettingScreen.maxVolume = maximumVolume;

			if (christmasPlayer != null && bellPlayer != null) {
				settingScreen.vfxSeekBar.setMax(maximumVolume);
				settingScreen.gameSeekBar.setMax(maximumVolume);
				settingScreen.vfxSeekBar.setProgress(ASettingScreen.vfxProgress);
				settingScreen.gameSeekBar
						.setProgress(ASettingScreen.gameProgress);
			}
		}
		
		// Order matters here. initViewsAndAds needs appContext and settingScreen from above, and
		// the network check below needs context, which initHelpers sets.
		initViewsAndAds();
		initHelpers();
		checkStorage();
		if (AppUtils.isNetworkAvailable(context)) {
			// An empty list leads to a load through the parser. A non-empty one shows a "Data not
			// found" alert instead.
			if (wallpapers.isEmpty()) {
				AppUtils.dismissProgress();
				loadWallpapers();
				
			
			} else {

				AppUtils.dismissProgress();
				AppUtils.showAlert("Bogo Chrismas Wallpaper", "Data not found");
			}

		} else {
			AppUtils.showNetworkToast(context);
			AppUtils.dismissProgress();

			// When offline, the stored catalogue file is parsed if present. Otherwise
			// copyAssetToStorage runs first, then the parse.
			File storedFile = new File(Environment.getExternalStorageDirectory()
					+ wallpaperFilePath);
			if (storedFile.exists()) {
				loadWallpapers();
			} else {
				storageHelper.copyAssetToStorage();
				loadWallpapers();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// activityStart here pairs with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
		GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
		ga.getTracker(getString(R.string.analytics_id));
		trackEvent("Home screen", "Screen viewed", "App Start", null);
		trackScreen("Home Screen");

	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);

	}
}
