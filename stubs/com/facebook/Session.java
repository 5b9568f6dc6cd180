/*
 * Stand-in for the Facebook SDK 3 session (the sign-in service is not rebuilt). No account is
 * signed in unless a run's or test's own call to signIn sets one; opening a session then ends
 * OPENED, else CLOSED_LOGIN_FAILED, and the callback hears of it later on the main looper, as the
 * SDK's login screen would answer.
 */
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Session {
	static JSONObject signedInUser;
	private static Session activeSession;
	private SessionState state = SessionState.CREATED;
	JSONObject user;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/** The account that the next login signs in with; null signs none in. */
	public static void signIn(JSONObject user) {
		signedInUser = user;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			final StatusCallback callback) {
		final Session session = new Session();
		activeSession = session;
		session.state = SessionState.OPENING;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				session.user = signedInUser;
				session.state = signedInUser != null ? SessionState.OPENED
						: SessionState.CLOSED_LOGIN_FAILED;
				callback.call(session, session.state, null);
			}
		});
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public void closeAndClearTokenInformation() {
		user = null;
		state = SessionState.CLOSED;
	}
}
