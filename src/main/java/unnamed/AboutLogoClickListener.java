/*
 * Handles a button press in a credits-screen dialog. If a network is available, it records an
 * analytics event and opens one of two web pages in a browser, chosen by the screen's
 * openStudioSite flag. Offline, it shows the shared no-internet alert through AppUtils instead.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brabelor.bogochristmaswallpapers.ACreditsScreen;
import com.brabelor.bogochristmaswallpapers.R;

public class AboutLogoClickListener implements DialogInterface.OnClickListener {
	
	final ACreditsScreen screen;
	
	public AboutLogoClickListener(ACreditsScreen screen_in){
		this.screen = screen_in;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Checked first so that no tracking event or browser intent is sent while offline.
			if (AppUtils.isNetworkAvailable(this.screen)) {
				if (screen.openStudioSite) {
					// Each branch logs its own label, so the two logo targets can be told apart in
					// tracking.
					screen.trackEvent("About us screen", "Logo clicked", "Studio Logo", null);
					Uri uri = Uri.parse("http://www.studio.example");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					screen.startActivity(intent);
				} else {
					screen.trackEvent("About us screen", "Logo clicked", "Partner Logo", null);
					Uri uri = Uri.parse("https://www.facebook.com/ExamplePartnerPage");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					screen.startActivity(intent);
				}	 
			} else {
				AppUtils.showAlert(screen.getResources().getString(R.string.app_name), AppConstants.NO_INTERNET_MESSAGE);
			}
		} catch (Exception e) {
			// Any failure, including a missing activity for the view intent, is only logged and
			// the click ends there.
			e.printStackTrace();
		
		}
	}
	
}
