/*
 * Runnable that starts the wallpaper screen's image load through the static triggerLoadImage
 * helper.
 */
package unnamed;

import com.brabelor.bogochristmaswallpapers.ABogoWallpaperScreen;

public class ScreenStartRunnable implements Runnable{
	
	final ABogoWallpaperScreen screen;
	
	public ScreenStartRunnable(ABogoWallpaperScreen screen_in){
		this.screen = screen_in;
	}

	@Override
	public void run() {
		
		ABogoWallpaperScreen.triggerLoadImage(screen);
	}

}
