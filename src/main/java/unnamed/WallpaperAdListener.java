package unnamed;

import com.brabelor.bogochristmaswallpapers.ABogoWallpaperScreen;
import com.google.android.gms.ads.AdListener;

/**
 * Shows the wallpaper screen's interstitial once it has loaded.
 */
public class WallpaperAdListener extends AdListener {

	final ABogoWallpaperScreen screen;

	public WallpaperAdListener(ABogoWallpaperScreen screen_in) {
		this.screen = screen_in;
	}

	@Override
	public void onAdLoaded() {
		ABogoWallpaperScreen.getInterstitialAd(screen).show();
	}
}
