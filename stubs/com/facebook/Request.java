/*
 * Stand-in for the Facebook SDK 3 graph request: the me-request answers, later on the main looper,
 * with the user of its session, or null when the session has none.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Request {
	private final Session session;
	private final GraphUserCallback callback;

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				final JSONObject user = session.user;
				callback.onCompleted(user == null ? null : new GraphUser() {
					@Override
					public JSONObject getInnerJSONObject() {
						return user;
					}
				}, new Response());
			}
		});
	}
}
