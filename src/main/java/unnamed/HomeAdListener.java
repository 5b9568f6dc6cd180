package unnamed;

import com.brabelor.bogochristmaswallpapers.AHomeBogoScreen;
import com.google.android.gms.ads.AdListener;

/**
 * Shows the home screen's interstitial once it has loaded.
 */
public class HomeAdListener extends AdListener {

	final AHomeBogoScreen screen;

	public HomeAdListener(AHomeBogoScreen screen_in) {
		this.screen = screen_in;
	}

	@Override
	public void onAdLoaded() {
		AHomeBogoScreen.getInterstitialAd(screen).show();
	}
}
