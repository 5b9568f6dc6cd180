/*
 * Shows one wallpaper at a time from the static list AHomeBogoScreen.wallpapers, with index as the
 * current position. Previous and Next move index, show or hide the edge buttons and call
 * loadImageAsync. loadImageAsync shows progress and starts a worker thread over
 * ScreenStartRunnable. downloadImage fetches the image from the item's URL and hands the drawable
 * to SetImageRunnable on the UI thread. Download writes the shown bitmap as a numbered JPEG under
 * external storage, and the number is kept in default shared preferences. The click bell uses the
 * player shared through AHomeBogoScreen, and banner, interstitial and analytics calls run
 * alongside.
 */
package com.brabelor.bogochristmaswallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import unnamed.ImageLoader;
import unnamed.AppUtils;
import unnamed.ScreenStartRunnable;
import unnamed.SetImageRunnable;
import unnamed.WallpaperAdListener;

public class ABogoWallpaperScreen extends Activity implements
		OnClickListener {
	/**
	 * These three are LinearLayouts used as click targets, and onClick tells them apart by
	 * reference.
	 */
	LinearLayout nextButton, downloadButton, previousButton;
	public ImageView wallpaperView;
	/**
	 * True once the current image has been written. Each Previous or Next click resets it, so a
	 * second Download on the same image only shows a toast.
	 */
	boolean wallpaperSaved = false;
	private SharedPreferences prefs;
	Activity activity;
	Context baseContext;
	/**
	 * Key in default shared preferences for the last used file number.
	 */
	private String countKey = "count value";
	/**
	 * index is the position in AHomeBogoScreen.wallpapers, from 0 to size minus 1. pageCycle rises
	 * by one per move and wraps at 2, so it alternates 0, 1, 0.
	 */
	int count = 0, index = 0, pageCycle = 0;
	Context appContext;
	ImageLoader imageLoader;
	AppUtils utils;
	private InterstitialAd interstitialAd;
	AdView adView;
	/**
	 * Static entry that runs the private downloadImage on the caller's thread. It blocks on
	 * network I/O, so it belongs on a worker thread, not the UI thread.
	 */
	public static void triggerLoadImage(ABogoWallpaperScreen screen) {
		screen.downloadImage();
	}
	
	/**
	 * Static accessor for the private interstitial.
	 */
	public static InterstitialAd getInterstitialAd(ABogoWallpaperScreen activity) {
		return activity.interstitialAd;
	}

	private void initViews() {
		downloadButton = (LinearLayout) findViewById(R.id.xlinlayDownload);
		previousButton = (LinearLayout) findViewById(R.id.xlinlayPrevious);
		nextButton = (LinearLayout) findViewById(R.id.xlinlayNext);
		wallpaperView = (ImageView) findViewById(R.id.ximgwallPaper);
		// The banner request is marked child-directed and registers the emulator as a test device.
		AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView = (AdView) findViewById(R.id.xAdview);
		adView.loadAd(adRequest);
		
		downloadButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// index is still 0 on the first call, so the first image loads at once and Previous starts
		// hidden.
		if (index == 0) {
			previousButton.setVisibility(View.INVISIBLE);
			loadImageAsync();
		} 
		// Reads appContext, so onCreate must set it before calling initViews.
		setupInterstitialAd();
	}

	private void loadImageAsync() {
		if (AppUtils.isNetworkAvailable(this)) {
			// Progress is shown before the thread starts, so it is up before the worker can end.
			// When offline, no thread runs and only a toast appears.
			Thread loadImage=new Thread(new ScreenStartRunnable(this));	
			AppUtils.showProgress(activity);
			loadImage.start();
		} else {
			AppUtils.showNetworkToast(activity);
		}
	}

	private void downloadImage() {
		InputStream is = null;
		// The item at index supplies the URL, and its content is cast to InputStream. An index
		// outside the list throws here and lands in the catch.
		try {
			is = (InputStream) new URL(AHomeBogoScreen.wallpapers.get(index)
					.getUrl()).getContent();
			Drawable d = Drawable.createFromStream(is, "src name");
			// The drawable is built on this thread, and only the view update is posted to the UI
			// thread, since views may only be touched there.
			runOnUiThread(new SetImageRunnable(this, d));
		} 
		 catch (Exception e) {
		 	// On any failure, the progress from loadImageAsync is dismissed here.
		 	AppUtils.dismissProgress();
				e.printStackTrace();
		} finally {
			// Runs on success and failure alike. is stays null if the URL could not be opened.
			try {
				if (is != null) {
					is.close();
					
		
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				AppUtils.dismissProgress();
			}

		}

	}
	/**
	 * this method play click sound on each button click. 
	 * 
	 */
	private void playBell() {
		// bellPlayer is static on AHomeBogoScreen and shared by the screens, so it is created here
		// only when still null.
		if (AHomeBogoScreen.bellPlayer == null) {
			AHomeBogoScreen.bellPlayer = MediaPlayer.create(this,
					R.raw.longbell);
		}
		AHomeBogoScreen.bellPlayer.start();
	}
	/**
	 * This method used to save the wallpaper
	 * 
	 */
	private void saveWallpaper() {

		try {
			// Assumes the view holds a BitmapDrawable. A null drawable or another drawable type
			// throws into the outer catch, so nothing is saved and wallpaperSaved stays false.
			Bitmap image = ((BitmapDrawable) wallpaperView.getDrawable())
					.getBitmap();
			OutputStream outStream = null;
			File file = Environment.getExternalStorageDirectory();
			// Files go to a fixed folder under the external storage root. mkdirs creates it on
			// first use and does nothing once it exists.
			File dir = new File(file.getAbsolutePath()
					+ "/BogoChrismasWallpaper/");
			dir.mkdirs();
			// onClick has already raised count before this call, so count 5 writes images5.jpg. An
			// older file with that name is deleted first.
			String filename = "images" + (count) + ".jpg";
			File outFile = new File(dir, filename);
			if (outFile.exists()) {
				outFile.delete();
			}

			try {
				outStream = new FileOutputStream(outFile);
				image.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

				outStream.flush();
				outStream.close();
				// Set only after compress, flush and close have all returned, so onClick can roll
				// count back when this stays false.
				wallpaperSaved = true;
			} catch (Exception e) {
				e.printStackTrace();
				if (outStream != null) {
					outStream.close();
				}
			}
			if (wallpaperSaved) {
				AppUtils.showToast(
						activity,
						"Wallpaper successfully saved in Bogos Christmas Wallpapers folder ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setupInterstitialAd() {
		try {

			// A fresh interstitial is created and loaded on each call, and WallpaperAdListener
			// receives this activity.
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(appContext
					.getString(R.string.admob_interstitial_id));
			AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new WallpaperAdListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// track user events using google analytics
	public void trackEvent(String EventCategory, String EventAction,
			String eventLabel, Long EventValue) {
		// Sends one event hit through the EasyTracker singleton. Every caller in this class passes
		// null as EventValue.
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder
				.createEvent(EventCategory, // Event category
						EventAction, // Event action
						eventLabel, // Event label
						EventValue) // Event value
				.build());
	}

	@Override
	public void onClick(View v) {
		if (v == downloadButton) {

			// The bell plays before the network check, so it sounds even when offline.
			playBell();

			// Saving is also gated on network availability, although it only writes the bitmap
			// already shown.
			if (AppUtils.isNetworkAvailable(this)) {
				trackEvent("Wallpapers screen", "button clicked",
						"my download button is clicked", null);
				if (wallpaperSaved) {
					AppUtils.showToast(activity,
							"Image already saved in Bogo Chrismas Wallpaper Folder");
				} else {
					prefs = PreferenceManager.getDefaultSharedPreferences(this);
					// The counter lives in default preferences so file names keep rising across
					// launches; a stored 4 gives images5.jpg. A failed save takes it back down.
					count = prefs.getInt(countKey, 0);
					count++;
					saveWallpaper();
					if (!wallpaperSaved) {
						count--;
						AppUtils.showToast(activity, "Wallpaper could not be saved");
					}

				}
				// count is stored whichever branch ran. After a rollback it is back to the stored
				// value, and when the image was already saved it still holds this save's number.
				prefs = PreferenceManager.getDefaultSharedPreferences(this);
				Editor edit = prefs.edit();
				edit.putInt(countKey, count);
				Log.i("Show value", "" + count);
				edit.commit();
			} else {
				AppUtils.showNetworkToast(this);
				AppUtils.dismissProgress();
			}
		} else if (v == previousButton) {
			
			playBell();
			// Any move clears the saved flag. Stepping back always leaves a later image, so Next
			// is shown.
			wallpaperSaved = false;
			nextButton.setVisibility(View.VISIBLE);
		
				trackEvent(ABogoWallpaperScreen.class.getName() + " screen",
                   		"button clicked", "previous is clicked", null);

           if (AppUtils.isNetworkAvailable(this)) {

                // For example, index 1 goes to 0, Previous hides and image 0 loads. At index 0
                // nothing loads and Previous stays hidden.
                if (index > 0) {
                	pageCycle++;
                    if(pageCycle==2){
                    	pageCycle=0;
                    }
                     index--;
					if (index == 0) {

                               previousButton.setVisibility(View.INVISIBLE);

                    } 

                    // FIT_XY stretches the next image to fill the whole view.
                    wallpaperView.setScaleType(ScaleType.FIT_XY);

                               loadImageAsync();
				} else if (index == 0) {

                                   previousButton.setVisibility(View.INVISIBLE);
                           }

			} else {
				AppUtils.showNetworkToast(this);
				AppUtils.dismissProgress();
			}

		} else if (v == nextButton) {
		
				playBell();

           wallpaperSaved = false;
			previousButton.setVisibility(View.VISIBLE);
			trackEvent(ABogoWallpaperScreen.class.getName() + " screen",
					"button clicked", "Next is clicked", null);

			if (AppUtils.isNetworkAvailable(this)) {

				// The bound is size minus 1. With 5 wallpapers, index 3 goes to 4, Next hides and
				// image 4 loads. At the last index nothing changes.
				if (index < AHomeBogoScreen.wallpapers.size() - 1) {
					if (previousButton.getVisibility() == View.INVISIBLE) {
                           previousButton.setVisibility(View.VISIBLE);
                   }

					index++;
					pageCycle++;
                    if(pageCycle==2){
                    	pageCycle=0;
                    }


					if (index == AHomeBogoScreen.wallpapers.size() - 1) {

                               nextButton.setVisibility(View.INVISIBLE);

                    }


				loadImageAsync();

                    wallpaperView.setScaleType(ScaleType.FIT_XY);
				}

			} else {
				AppUtils.showNetworkToast(this);
				AppUtils.dismissProgress();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bogowallpaper);
		// appContext and activity must be set before initViews, which uses them for the progress
		// dialog and the interstitial ad unit id.
		appContext = this;
		activity = this;
		imageLoader=new ImageLoader(activity);
		baseContext=this;
		utils=new AppUtils(activity);
		initViews();

		System.out.println("Images--");

		try {
			// Prints each catalogue entry. If the static list is null, the exception is only
			// printed.
			for (int i = 0; i < AHomeBogoScreen.wallpapers.size(); i++) {

				System.out
						.println("image="
								+ String.valueOf(AHomeBogoScreen.wallpapers.get(i)));

			}
		} catch (Exception e) {
			e.printStackTrace();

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
		trackEvent(this.getClass().getName() + " screen", "Screen viewed",
				"App Start", null);
	}

	@Override
	protected void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);

	}

}
