package unnamed;

import android.os.Environment;

import com.brabelor.bogochristmaswallpapers.AHomeBogoScreen;

import java.io.File;

public class HomeLoadRunnable implements Runnable{
	final AHomeBogoScreen screen;
	
	public HomeLoadRunnable(AHomeBogoScreen screen_in){
		this.screen = screen_in;
	}

	@Override
	public void run() {

		try {
			// If the fetch throws, currentVersion keeps its previous value.
			screen.currentVersion = screen.wallpaperParser.fetchRemoteVersion(screen.resources);
		} catch (Exception e) {

			e.printStackTrace();
		}

		// 0.0f is treated as no remote version, so no update check runs.
		if (screen.currentVersion != 0.0f ) {
			screen.checkVersionAndUpdate();
		}
				
		// Checking if our application XML file exists in the SD card or not.
		// If not then copying the file from Asset into SD card.
		File xmlFile = new File(Environment.getExternalStorageDirectory() + AHomeBogoScreen.wallpaperFilePath);
		if (xmlFile.exists()) {
			// This will load the wallpapers.
			AHomeBogoScreen.triggerWallpaperLoad(screen);
		} else {
			// If the file doesn't exist then we are copying it.
			screen.storageHelper.copyAssetToStorage();
			// Loading proceeds even if the copy failed, because copy errors are only logged.
			AHomeBogoScreen.triggerWallpaperLoad(screen);

		}

		// The network check and alert are posted back to the UI thread.
		screen.runOnUiThread(new NetworkCheckRunnable(this));

	}

}
