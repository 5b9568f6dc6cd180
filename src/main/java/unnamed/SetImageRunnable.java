/*
 * Puts a loaded drawable into the wallpaper screen's image view, then closes the progress dialog.
 * Android allows view updates only on the UI thread, so it must run there.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.brabelor.bogochristmaswallpapers.ABogoWallpaperScreen;

public class SetImageRunnable implements Runnable{
	private final Drawable drawable;
	final ABogoWallpaperScreen screen;

	public SetImageRunnable(ABogoWallpaperScreen screen_in, Drawable drawable){
		this.screen = screen_in;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		screen.wallpaperView.setImageDrawable(drawable);

		AppUtils.dismissProgress();
	}

}
