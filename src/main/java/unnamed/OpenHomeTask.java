/*
 * Runs on the UI thread after the splash wait: it registers the device if needed, then opens the
 * home screen and finishes the splash.
 */
package unnamed;

import android.content.Intent;

import com.pushnotification.android.UserRegistration;
import com.brabelor.bogochristmaswallpapers.AHomeBogoScreen;

class OpenHomeTask implements Runnable
{
    final SplashWaitThread waitThread;
    
    OpenHomeTask(SplashWaitThread waitThread)
    {
        this.waitThread = waitThread;
    }
    public void run() 
    {
        // Registers only when a registration id exists and no local registration was recorded.
        if(!UserRegistration.regId.equals("") && !waitThread.splash.isRegisteredLocally) 
		{
			waitThread.splash.registerDevice();
		}
    	
        Intent mainintent = new Intent(waitThread.splash,AHomeBogoScreen.class);
        waitThread.splash.startActivity(mainintent);
        waitThread.splash.finish();
    }   
}
