/*
 * Shows a short, centred toast with the given message, so that background code can post it to the
 * UI thread.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.pushnotification.android.ServerUtilities;

public class ToastRunnable implements Runnable{
	private final String message;
	private final Context context;
	final ServerUtilities serverUtilities;
	
	public ToastRunnable(ServerUtilities serverUtil, Context ctx, String msg){
		serverUtilities=serverUtil;
		context=ctx;
		message=msg;
	}

	@Override
	public void run() {
		// Concatenating with an empty string turns a null message into the text "null" instead of
		// throwing.
		Toast toast = Toast.makeText(context, ""+message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();		
	}
}
