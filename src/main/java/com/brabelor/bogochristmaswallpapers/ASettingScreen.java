/*
 * Lets the user set the volume of two MediaPlayer objects that AHomeBogoScreen holds as static
 * fields. The vfx seek bar and its buttons drive bellPlayer, and the game ones drive
 * christmasPlayer. Levels live in static fields, so they outlast this activity. Each change goes
 * through the same logarithmic curve to a player volume and is then saved to default
 * SharedPreferences. onCreate must run initViews before any click or seek event, because the
 * handlers use the views and the maxVolume it sets. Leaving through the back area saves the
 * levels, plays the bell and closes the screen.
 */
package com.brabelor.bogochristmaswallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;

public class ASettingScreen extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	LinearLayout backLayout;
	public SeekBar vfxSeekBar, gameSeekBar;
	/**
	 * Static, so the levels set here survive closing and reopening the activity in the same
	 * process. maxVolume is the music stream's maximum, which is the top of both seek bars and of
	 * the volume curve.
	 */
	public static int vfxProgress = 0, gameProgress = 0, maxVolume = 0;
	ImageView vfxMinusButton, gameMinusButton, vfxPlusButton, gamePlusButton;
	AudioManager audioManager;

	private SharedPreferences prefs;
	/**
	 * Keys under which saveVolumes stores the two levels; no code in this class reads them back.
	 */
	private String vfxKey = "vfx value";
	private String gameKey = "game value";

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.xlinlayBackSetting);
		vfxSeekBar = (SeekBar) findViewById(R.id.seekBar1);
		gameSeekBar = (SeekBar) findViewById(R.id.seekBar2);

		vfxMinusButton = (ImageView) findViewById(R.id.ximgMinusGame);
		vfxPlusButton = (ImageView) findViewById(R.id.ximgPlusGame);
		gameMinusButton = (ImageView) findViewById(R.id.ximgMinus);
		gamePlusButton = (ImageView) findViewById(R.id.ximgPlus);

		gamePlusButton.setOnClickListener(this);
		gameMinusButton.setOnClickListener(this);
		vfxMinusButton.setOnClickListener(this);
		vfxPlusButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);

		vfxSeekBar.setOnSeekBarChangeListener(this);
		gameSeekBar.setOnSeekBarChangeListener(this);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// The seek bars get their range and current levels only when at least one player exists;
		// otherwise they keep the layout's defaults.
		if ((AHomeBogoScreen.christmasPlayer != null || AHomeBogoScreen.bellPlayer != null)) {
			try {
				vfxSeekBar.setMax(maxVolume);
				gameSeekBar.setMax(maxVolume);	
				
				vfxSeekBar.setProgress(vfxProgress);
				gameSeekBar.setProgress(gameProgress);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
	}

	/**
	 * Writes both static levels with commit, which writes synchronously. Each button handler calls
	 * this after it changes a level.
	 */
	public void saveVolumes() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(vfxKey, vfxProgress);
		edit.putInt(gameKey, gameProgress);
		Log.i("Show value", vfxProgress + "");
		Log.i("game value", gameProgress + "");
		edit.commit();
	}

	/**
	 * Ends the players that AHomeBogoScreen shares, so a later home screen makes new ones. Runs on
	 * an instance made with new, so it uses no Context or view.
	 */
	public void cleanUp() {
		endPlayer(AHomeBogoScreen.christmasPlayer);
		endPlayer(AHomeBogoScreen.bellPlayer);
		AHomeBogoScreen.christmasPlayer = null;
		AHomeBogoScreen.bellPlayer = null;
	}

	/**
	 * Stops and then releases a player. If the player is in a state where stop is not allowed, the
	 * IllegalStateException is logged so that release still runs.
	 */
	private static void endPlayer(MediaPlayer player) {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
			player.release();
		}
	}

	/** Google Analytics Tracking Methods Starts */
	// To Track Screens
	public void trackScreen(String ScreenName) {
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.set(Fields.SCREEN_NAME, "Screen_" + ScreenName);
		easyTracker.send(MapBuilder.createAppView().build());
	}

	// To track Events of the Apllication
	public void trackEvent(String category, String action, String label, Long value) {
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent(category, action, label, value).build());
	}
	/** Google Analytics Tracking Methods Ends */

	@Override
	public void onClick(View v) {
		// The back area saves the levels and plays the long bell on bellPlayer, creating it if
		// needed. It then reapplies the game volume and finishes, even when a player call throws
		// IllegalStateException.
		if (v == backLayout) {
			try {
				saveVolumes();
				if (AHomeBogoScreen.bellPlayer == null) {
					AHomeBogoScreen.bellPlayer = MediaPlayer.create(ASettingScreen.this, R.raw.longbell);
				}
				AHomeBogoScreen.bellPlayer.start();

				if (AHomeBogoScreen.christmasPlayer != null) {
					// Volume curve used by every handler: 1 - ln(max - level) / ln(max). With max
					// 15, level 0 gives 1 - 1 = 0, level 5 gives 1 - ln10/ln15 ≈ 0.15 and level 14
					// gives 1 - 0 = 1. At level 15, ln 0 is negative infinity, so the sum is
					// infinity and Math.min caps it at 1.
					double attenuation = Math.log(maxVolume - (gameProgress)) / Math.log(maxVolume);
					float gameVolume = (float) Math.min(1, 1 - attenuation);
					AHomeBogoScreen.christmasPlayer.setVolume(gameVolume, gameVolume);
				}

				gameSeekBar.setProgress(gameProgress);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
			finish();
		}

		else if (v == gameMinusButton) {

			if (AHomeBogoScreen.christmasPlayer != null) {

				// Minus buttons stop at 0 and act only while their player exists.
				if (gameProgress > 0) {
					gameProgress--;
				} else {
					gameProgress = 0;
				}

				double attenuation = Math.log(maxVolume - (gameProgress)) / Math.log(maxVolume);
				float gameVolume = (float) Math.min(1, 1 - attenuation);
				AHomeBogoScreen.christmasPlayer.setVolume(gameVolume, gameVolume);
				gameSeekBar.setProgress(gameProgress);
				saveVolumes();
			}

		} else if (v == gamePlusButton) {

			if (AHomeBogoScreen.christmasPlayer != null) {
				// A plus click below the top raises the level, and a click at the top disables the
				// button. With max 15, a click at 14 moves to 15 and the next click disables it.
				if (gameProgress < maxVolume) {
					gamePlusButton.setEnabled(true);
					gameProgress++;
				} else {
					gameProgress = maxVolume;
					gamePlusButton.setEnabled(false);
				}

				double attenuation = Math.log(maxVolume - (gameProgress)) / Math.log(maxVolume);
				float gameVolume = (float) Math.min(1, 1 - attenuation);
				AHomeBogoScreen.christmasPlayer.setVolume(gameVolume, gameVolume);

				gameSeekBar.setProgress(gameProgress);
				saveVolumes();
			}

		} else if (v == vfxPlusButton) {	

			if (AHomeBogoScreen.bellPlayer != null) {

				if (vfxProgress < maxVolume) {
					vfxProgress++;
					vfxPlusButton.setEnabled(true);
				} else {
					vfxProgress = maxVolume;
					vfxPlusButton.setEnabled(false);
				}

				double attenuation = Math.log(maxVolume - (vfxProgress)) / Math.log(maxVolume);
				float vfxVolume = (float) Math.min(1, 1 - attenuation);
				AHomeBogoScreen.bellPlayer.setVolume(vfxVolume, vfxVolume);

				vfxSeekBar.setProgress(vfxProgress);
				saveVolumes();
			}

		} else if (v == vfxMinusButton) {

			if (AHomeBogoScreen.bellPlayer != null) {

				// Re-enables the plus button that a click at the top may have disabled.
				vfxPlusButton.setEnabled(true);

				if (vfxProgress > 0) {
					vfxProgress--;
				} else {
					vfxProgress = 0;
				}

				double attenuation = Math.log(maxVolume - (vfxProgress)) / Math.log(maxVolume);
				float vfxVolume = (float) Math.min(1, 1 - attenuation);
				AHomeBogoScreen.bellPlayer.setVolume(vfxVolume, vfxVolume);

				vfxSeekBar.setProgress(vfxProgress);
				saveVolumes();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Handles only user drags. The setProgress calls in this class report fromUser as false,
		// so they never re-enter this branch.
		if (fromUser && (AHomeBogoScreen.bellPlayer != null || AHomeBogoScreen.christmasPlayer != null)) {
			if (seekBar.equals(vfxSeekBar)) {
				vfxMinusButton.setVisibility(View.VISIBLE);
				vfxPlusButton.setVisibility(View.VISIBLE);
				vfxPlusButton.setEnabled(true);

				vfxProgress = progress;

				try {
					double attenuation = Math.log(maxVolume - (vfxProgress)) / Math.log(maxVolume);
					float vfxVolume = (float) Math.min(1, 1 - attenuation);
					AHomeBogoScreen.bellPlayer.setVolume(vfxVolume, vfxVolume);
					vfxSeekBar.setProgress(vfxProgress);
				} catch (IllegalStateException ex) {
					ex.printStackTrace();
				}
			}
			else if (seekBar.equals(gameSeekBar)) {

				gameProgress = progress;
				gamePlusButton.setEnabled(true);

				try {
					gameSeekBar.setProgress(gameProgress);
					double attenuation = Math.log(maxVolume - (gameProgress)) / Math.log(maxVolume);
					float gameVolume = (float) Math.min(1, 1 - attenuation);
					AHomeBogoScreen.christmasPlayer.setVolume(gameVolume, gameVolume);

					// Dragging the game bar also restarts christmasPlayer if it has stopped.
					if (!AHomeBogoScreen.christmasPlayer.isPlaying()) {
						AHomeBogoScreen.christmasPlayer.start();
					}
				} catch (IllegalStateException ex) {
					ex.printStackTrace();
				}

			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {	
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts the analytics session for this activity and sends one screen view and one event
		// on each start; onStop ends the session.
		EasyTracker.getInstance(this).activityStart(this);
		GoogleAnalytics.getInstance(this).getTracker(getString(R.string.analytics_id));

		// Google Analytics Screen Track
		trackScreen("Settings Screen");

		// Google Analytics Event Track
		trackEvent("Setting screen", "Screen viewed", "App Start", null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);		
	}
}
