/*
 * Shows the credits screen. Four text views take the Impact font from assets, and the studio and
 * partner texts each open a Yes/No redirect dialog. Back plays the shared bell and closes the
 * screen, and the register image starts UserRegistration. The register image is hidden once the
 * "UserRegistration" flag in default preferences is true, and this check runs again on every
 * resume. Screen views and clicks go to Google Analytics through EasyTracker.
 */
package com.brabelor.bogochristmaswallpapers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.pushnotification.android.UserRegistration;

import unnamed.AboutLogoClickListener;
import unnamed.DismissAboutListener;

public class ACreditsScreen extends Activity implements OnClickListener {
	LinearLayout backButton;
	TextView conceptText, partnerText, studioText, developerText;
	ImageView registerButton;
	/**
	 * Static, so the typeface stays reachable from outside this class. Each initViews call loads
	 * it again from impact.ttf.
	 */
	public static Typeface impactFont;
	Builder dialogBuilder;
	boolean registered;
	/**
	 * Chooses the dialog message and must be set before buildRedirectDialog. It is public, and the
	 * dialog listeners receive this activity.
	 */
	public boolean openStudioSite = false;

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.xlinlayBackcredit);
		backButton.setOnClickListener(this);
		registerButton = (ImageView) findViewById(R.id.ximgvwRegister);
		conceptText = (TextView) findViewById(R.id.xtxtconcept);
		studioText = (TextView) findViewById(R.id.xtxtwinjit);
		partnerText = (TextView) findViewById(R.id.xtxtQwerky);
		developerText = (TextView) findViewById(R.id.xtxtDeveloper);
		impactFont = Typeface.createFromAsset(this.getAssets(), "impact.ttf");

		conceptText.setTypeface(impactFont);
		studioText.setTypeface(impactFont);
		partnerText.setTypeface(impactFont);
		developerText.setTypeface(impactFont);
		registerButton.setOnClickListener(this);
		partnerText.setOnClickListener(this);
		studioText.setOnClickListener(this);
		// Only a non-empty registration id triggers this early check. onResume repeats the check
		// every time regardless.
		if (UserRegistration.regId != null
				&& !UserRegistration.regId.equals("")) {
			refreshRegistrationState();
		}

	}

	private void refreshRegistrationState() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		try {
			// Defaults to false, so with nothing stored the register image is shown.
			registered = prefs.getBoolean("UserRegistration", false);

			if (registered) {

				registerButton.setVisibility(View.INVISIBLE);
			} else {
				registerButton.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void buildRedirectDialog() {
		// A new builder is made on each click, so the message always matches the current flag.
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(getResources().getString(R.string.app_name));

		if (openStudioSite)
			dialogBuilder
					.setMessage("Redirecting to studio.example\nDo you want to continue?");
		else
			dialogBuilder
					.setMessage("Redirecting to Partner Media\nDo you want to continue?");
		dialogBuilder.setPositiveButton("Yes", new AboutLogoClickListener(this));
		dialogBuilder.setNegativeButton("No", new DismissAboutListener(this));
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

	@Override
	public void onClick(View v) {

		if (v == backButton) {
			// Creates the shared bell player only when it is still null, then plays it and closes
			// this screen.
			if (AHomeBogoScreen.bellPlayer == null) {
				AHomeBogoScreen.bellPlayer = MediaPlayer.create(this,
						R.raw.longbell);
			}
			AHomeBogoScreen.bellPlayer.start();
			finish();
		} else if (v == partnerText) {
			openStudioSite = false;
			trackEvent("About us screen", "Button clicked", "Partner logo", null);
			buildRedirectDialog();
			dialogBuilder.show();
		} else if (v == studioText) {
			openStudioSite = true;
			trackEvent("About us screen", "Button clicked", "Studio logo", null);
			buildRedirectDialog();
			dialogBuilder.show();

		} else if (v == registerButton) {
			// Opens the registration screen. Its result shows up here only through the preference
			// flag read in onResume.
			startActivity(new Intent(this, UserRegistration.class));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credits);

		initViews();

	}

	@Override
	protected void onResume() {

		// Runs before super.onResume, so a flag written while another screen was on top is picked
		// up when this one returns.
		refreshRegistrationState();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
		ga.getTracker(getString(R.string.analytics_id));
		// The screen name set by trackScreen stays on the tracker, so the event that follows
		// carries it too.
		trackScreen("Credits Screen");
		trackEvent("About us screen", "Screen viewed", "App Start", null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
