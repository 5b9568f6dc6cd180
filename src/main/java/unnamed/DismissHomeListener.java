/*
 * Dialog click handler bound to a home screen instance; pressing any button, whatever its which
 * index, only dismisses the dialog it belongs to.
 */
package unnamed;

import android.content.DialogInterface;

import com.brabelor.bogochristmaswallpapers.AHomeBogoScreen;

public class DismissHomeListener implements DialogInterface.OnClickListener {
	
	
	final AHomeBogoScreen screen;
	
	public DismissHomeListener(AHomeBogoScreen screen_in){
		this.screen = screen_in;
	}


	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();	
	}
}
