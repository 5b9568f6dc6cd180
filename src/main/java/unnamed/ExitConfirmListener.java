/*
 * Exit confirmation handler for the home screen. When both static music players are playing, it
 * stops and releases them. It then dismisses the dialog, runs the settings screen's cleanUp,
 * finishes the activity and kills the app process.
 */
package unnamed;

import android.content.DialogInterface;

import com.brabelor.bogochristmaswallpapers.AHomeBogoScreen;

public class ExitConfirmListener implements DialogInterface.OnClickListener {
	
	final AHomeBogoScreen screen;
	
	public ExitConfirmListener(AHomeBogoScreen screen_in){
		this.screen = screen_in;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			if ((AHomeBogoScreen.christmasPlayer == null) || (AHomeBogoScreen.bellPlayer == null)) {
				if ((AHomeBogoScreen.christmasPlayer == null) && (AHomeBogoScreen.bellPlayer == null)) {
					dialog.dismiss();
					screen.settingScreen.cleanUp();
					screen.finish();
				}
			} else if (AHomeBogoScreen.christmasPlayer.isPlaying() && AHomeBogoScreen.bellPlayer.isPlaying()) {
				try {
					AHomeBogoScreen.christmasPlayer.stop();
					AHomeBogoScreen.bellPlayer.stop();
					AHomeBogoScreen.bellPlayer.release();
					AHomeBogoScreen.christmasPlayer.release();
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
		screen.settingScreen.cleanUp();
		screen.finish();
		// Killing the process ends all threads and static state, including any player not released
		// above.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
