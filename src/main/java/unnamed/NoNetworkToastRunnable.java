/*
 * Shows a long, centred toast asking the user to check the network. Because it is a Runnable,
 * background work can post it to the UI thread. LENGTH_LONG keeps it on screen longer than the
 * short toasts.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.pushnotification.android.ServerUtilities;

public class NoNetworkToastRunnable implements Runnable{
	private final Context context;
	final ServerUtilities serverUtilities;
	
	public NoNetworkToastRunnable(ServerUtilities serverUtil, Context ctx){
		serverUtilities=serverUtil;
		context=ctx;
	}

	@Override
	public void run() {
		Toast toast = Toast.makeText(context, "Please check network connection ...", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
