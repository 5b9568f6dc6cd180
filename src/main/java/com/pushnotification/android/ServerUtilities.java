package com.pushnotification.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.NoNetworkToastRunnable;
import unnamed.ToastRunnable;

/**
 * Posts the device and user registrations to the maker's server. The product code is static, so
 * the one ASplashScreen sets is sent by every later registration.
 */
public class ServerUtilities {
	public static String DEVICE_REGISTRATION_URL = "http://www.studioapps.example/PushNotification/RegisterDevice";
	public static String USER_REGISTRATION_URL = "http://www.studioapps.example/PushNotification/RegisterUser";

	static String productCode = "";
	final Context context;
	final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ServerUtilities(Context context) {
		this.context = context;
	}

	public void settingProductCode(String code) {
		productCode = code;
	}

	/**
	 * Registers this device's push id; true when the server stored it.
	 */
	public boolean SendDataToServer(String regId) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("regId", regId);
		params.put("packageName", context.getPackageName());
		return post(DEVICE_REGISTRATION_URL, params);
	}

	/**
	 * Posts the form with the product code. With no network, or when the server refuses or fails,
	 * a toast tells the user on the main thread and false is returned.
	 */
	public boolean post(String url, Map<String, String> params) {
		if (!AppUtils.isNetworkAvailable(context)) {
			mainHandler.post(new NoNetworkToastRunnable(this, context));
			return false;
		}
		String message = AppConstants.SERVER_ERROR_MESSAGE;
		try {
			StringBuilder body = new StringBuilder("productCode=" + URLEncoder.encode(productCode, "UTF-8"));
			for (Map.Entry<String, String> param : params.entrySet()) {
				body.append('&').append(param.getKey()).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = con.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return true;
			}
			if (con.getErrorStream() != null) {
				message = new Scanner(con.getErrorStream(), "UTF-8").useDelimiter("\\A").next();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		mainHandler.post(new ToastRunnable(this, context, message));
		return false;
	}
}
