/*
 * Dialog click handler bound to a credits screen instance; pressing any button, whatever its
 * index, simply dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.brabelor.bogochristmaswallpapers.ACreditsScreen;

public class DismissAboutListener implements DialogInterface.OnClickListener {

final ACreditsScreen screen;
	
	public DismissAboutListener(ACreditsScreen screen_in){
		this.screen = screen_in;
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
	}

}
