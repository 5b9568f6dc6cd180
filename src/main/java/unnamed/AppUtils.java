/*
 * Static helpers shared by the screens: centred toasts, one tracked progress dialog, a modal OK
 * alert, network and server reachability checks, and copying the bundled wallpaper XML asset to
 * external storage. Dialogs are kept in static fields. showAlert and the asset copy build on
 * appContext, so the constructor or showProgress must have stored a live Context first. Because
 * showAlert dismisses the current progress dialog, a caller can end a wait with either
 * dismissProgress or an alert.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.brabelor.bogochristmaswallpapers.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AppUtils {
	
	
	/**
	 * Latest dialog from showProgress; dismissProgress acts only on this reference.
	 */
	static ProgressDialog progressDialog;
	/**
	 * Set by the constructor and overwritten by each showProgress call, so alerts attach to the
	 * screen that last showed progress.
	 */
	static Context appContext;

	static AlertDialog alertDialog;
	/**
	 * Result of the last checkServerConnection call; it stays false until one gets an HTTP 200.
	 */
	public static boolean serverReachable = false;
	public static String appName;

	
	
	/**
	 * Stores the context statically, which affects every later static call, and caches the app
	 * name string resource.
	 */
	public AppUtils(Context context) {
		appContext = context;
		appName = appContext.getResources().getString(R.string.app_name);
	}
	
	/*************************** Toast messages *****************************/
	public static void showToast(Context context, String msg) {
		try {
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	
	/********************************** Check SDcard is mounted ***************************************/
	public static boolean isSdCardMounted() {
		// True only for the read-write mounted state; read-only media returns false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	
	/********************************** Show progress Dialog box****************************************************/
	
	public static void showProgress(Context context) {
		try {
			// Indeterminate dialog with an empty title; the context is kept so that later alerts
			// use the same screen.
			progressDialog = ProgressDialog.show(context, "",
					"Please wait...", true);
			appContext = context;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/********************************** end of showProgress ****************************************************/
	
	public static void dismissProgress() {
		// Does nothing if no progress dialog was ever created or it is already hidden.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	/****************************** check Network connection **************************************/
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager conMgr;
		boolean available = false;
		try {
			conMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Requires an active network that is both available and connected; any exception, such
			// as a missing permission, counts as offline.
			if ((conMgr.getActiveNetworkInfo() != null)
					&& conMgr.getActiveNetworkInfo().isAvailable()
					&& conMgr.getActiveNetworkInfo().isConnected()) {
				available = true;
			} else {
				available = false;
			}

		} catch (Exception e) {
			available = false;
			e.printStackTrace();
		}
		return available;
	}
	
	public static void showNetworkToast(Context context) {
		try {
			Toast toast = Toast.makeText(context, "Please check network connection ...", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/****************************** check Server connection *********************************************/
	public static void checkServerConnection() {
		try {
			URL url = new URL(AppConstants.WEBSITE_URL);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			// getResponseCode opens the connection and blocks until a status arrives. Only exactly
			// 200 sets the flag, so a status such as 204 counts as unreachable.
			if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// connected
				serverReachable = true;
			} else {
				// not connected or there is no internet connection
				serverReachable = false;
			}
			urlConn.disconnect();

		} catch (MalformedURLException e) {
			// not connected or there is no internet connection
			serverReachable = false;
			e.printStackTrace();
		} catch (IOException e) {
			// not connected or there is no internet connection
			serverReachable = false;
			e.printStackTrace();

		}

	}

	
	/************************** put alert message ******************************************************/
	
	public static void showAlert(String title, String message) {
		// Closes any progress dialog first so it does not stay over the alert. The alert is built
		// from the last stored appContext and shown while showDialogs is set.
		dismissProgress();
		alertDialog = new AlertDialog.Builder(appContext).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// Not cancelable, so the back key cannot close it; only the OK button, through
		// DismissClickListener, does.
		alertDialog.setCancelable(false);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DismissClickListener());
		// With showDialogs cleared, the alert is built but not shown, while the progress dialog
		// has still been dismissed.
		if (AppConstants.showDialogs) {
			alertDialog.show();
		}

	}
	/************************** End of put alert message ************************************************/
	
	public void copyAssetToStorage () {
		// Copies the bundled BogoChristmas.xml asset into a folder named after the app on external
		// storage, creating the folder first; any existing file there is overwritten.
		AssetManager assetManager = appContext.getAssets();
		File outFolder = new File (Environment.getExternalStorageDirectory() + "/" + appContext.getString (R.string.app_name));
		if (!outFolder.exists()) {
			outFolder.mkdirs ();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open("BogoChristmas.xml");
			File outFile = new File (outFolder + File.separator + "BogoChristmas.xml");
			out = new FileOutputStream (outFile);
			copyStream (in, out);
			// Streams are closed here only after a successful copy; on IOException the catch block
			// closes whichever streams were opened.
			in.close ();
			out.flush ();
			out.close ();
		} catch (IOException e) {
			Log.e ("tag", "Failed to copy asset file: " + AppConstants.XML_FILE_NAME, e);                
			try {
				if (in != null) in.close ();
				if (out != null) out.close ();
			} catch (IOException closeError) {
				closeError.printStackTrace();
			}
		}
	}
	
	private void copyStream (InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		// Reads in 1024-byte chunks until read returns -1 at end of stream, writing only the bytes
		// actually read, so a short last chunk is not padded.
		while ((read = in.read (buffer)) != -1) {
			out.write (buffer, 0, read);
		}
	}
	
	
}
