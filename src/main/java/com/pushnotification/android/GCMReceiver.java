/*
 * Handles the two push-service broadcasts. A registration reply stores the device id in
 * UserRegistration's static regId, where later user-registration posts read it. A message is shown
 * as a notification, and tapping it opens the splash screen.
 */
package com.pushnotification.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabelor.bogochristmaswallpapers.ASplashScreen;
import com.brabelor.bogochristmaswallpapers.R;

/**
 * Takes the push service's broadcasts: REGISTRATION hands over this device's id, RECEIVE a
 * message, shown as a notification that opens the app.
 */
public class GCMReceiver extends BroadcastReceiver {
	public static final String REGISTRATION_ACTION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE_ACTION = "com.google.android.c2dm.intent.RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling equals on the constant means an intent with no action cannot throw here; such an
		// intent matches neither branch and is ignored.
		if (REGISTRATION_ACTION.equals(intent.getAction())) {
			String id = intent.getStringExtra("registration_id");
			// A reply without an id keeps any id stored earlier.
			if (id != null) {
				UserRegistration.regId = id;
			}
		} else if (RECEIVE_ACTION.equals(intent.getAction())) {
			showNotification(context, intent.getStringExtra("message"));
		}
	}

	void showNotification(Context context, String message) {
		PendingIntent openApp = PendingIntent.getActivity(context, 0,
				new Intent(context, ASplashScreen.class), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.splash)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(openApp)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 0 makes each new message replace the one still shown, so notifications
		// never stack.
		manager.notify(0, notification);
	}
}
