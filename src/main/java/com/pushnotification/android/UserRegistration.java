/*
 * Activity where the user registers a name and email with the server, either typed into the form
 * or filled from the Facebook profile. It also sends the request that makes the push service
 * answer GCMReceiver with this device's id. That id lands in the static regId, which every user
 * post includes, so a registration sent before that broadcast carries an empty id. SaveInServer
 * records a success in bcomplete and in the "UserRegistration" preference, and nextActivity leaves
 * for the home screen.
 */
package com.pushnotification.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.brabelor.bogochristmaswallpapers.ASplashScreen;
import com.brabelor.bogochristmaswallpapers.R;
import com.facebook.Request;
import com.facebook.Session;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.FacebookSessionCallback;
import unnamed.FacebookUserCallback;
import unnamed.RegistrationRunnable;
import unnamed.SaveRegistrationRunnable;

/**
 * Asks the push service for this device's id, and lets the user register a name and email on the
 * maker's server, typed in or taken from Facebook.
 */
public class UserRegistration extends Activity implements OnClickListener {
	/** "" until GCMReceiver hands over the id the push service gave. */
	public static String regId = "";
	public static String SENDER_ID = "YOUR_SENDER_ID";

	public boolean bcomplete = false;
	EditText nameField, emailField;
	Button registerButton, facebookButton;
	ServerUtilities serverUtils;

	/**
	 * Runs on an instance made with new, so only the given context is used.
	 */
	public void doPushNotifiacationProcess(Context context) {
		// The pending broadcast under "app" and the sender id tell the push service which app is
		// asking. Its reply comes back as the REGISTRATION broadcast that GCMReceiver handles.
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		registrationIntent.setPackage("com.google.android.gsf");
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		registrationIntent.putExtra("sender", SENDER_ID);
		context.startService(registrationIntent);
	}

	/**
	 * Sends the form; on success sets bcomplete and stores "UserRegistration".
	 */
	public void SaveInServer() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("name", nameField.getText().toString());
		params.put("email", emailField.getText().toString());
		params.put("regId", regId);
		// post does network I/O and blocks until the answer arrives, so this method must be called
		// off the main thread. On failure post has already queued a toast, and nothing is stored.
		if (serverUtils.post(ServerUtilities.USER_REGISTRATION_URL, params)) {
			bcomplete = true;
			SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
			edit.putBoolean("UserRegistration", true);
			// commit writes synchronously, so the flag is on disk before this method returns.
			edit.commit();
		}
	}

	public void nextActivity() {
		Intent intent = new Intent();
		intent.setClassName(ASplashScreen.packageName, ASplashScreen.packageName
				+ ASplashScreen.homeActivityName);
		startActivity(intent);
		// Finishing here keeps the back button from returning to the form.
		finish();
	}

	public void fetch_User_Data() {
		Request.newMeRequest(Session.getActiveSession(), new FacebookUserCallback(this)).executeAsync();
	}

	public void setRegisterValuesUsingFacebook(String json) {
		try {
			JSONObject user = new JSONObject(json);
			// optString gives "" for a missing field, so a profile without an email leaves that
			// box empty instead of throwing.
			nameField.setText(user.optString("name"));
			emailField.setText(user.optString("email"));
			// The save does network I/O, so it runs on its own thread, not the main thread that
			// delivered the profile.
			new Thread(new SaveRegistrationRunnable(this)).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == registerButton) {
			// trim makes a whitespace-only entry count as empty, so an email of " " is refused
			// before any request is sent.
			if (nameField.getText().toString().trim().length() == 0
					|| emailField.getText().toString().trim().length() == 0) {
				AppUtils.showToast(this, "Please enter your name and email.");
			} else {
				new Thread(new RegistrationRunnable(this)).start();
			}
		} else if (v == facebookButton) {
			// true lets the SDK show its login screen when no session is open yet.
			Session.openActiveSession(this, true, new FacebookSessionCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		nameField = (EditText) findViewById(R.id.xedtName);
		emailField = (EditText) findViewById(R.id.xedtEmail);
		registerButton = (Button) findViewById(R.id.xbtnRegister);
		facebookButton = (Button) findViewById(R.id.xbtnFacebook);
		registerButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		serverUtils = new ServerUtilities(this);
	}
}
