/*
 * Waits on a background thread for the splash delay, then reads the two registration flags from
 * preferences and posts OpenHomeTask to the UI thread.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brabelor.bogochristmaswallpapers.ASplashScreen;

public class SplashWaitThread extends Thread
{
	final ASplashScreen splash;
	
	public SplashWaitThread(ASplashScreen splash) 
	{
		this.splash = splash;
	}

	public void run()
	{
		int waited = 0;

		try
		{
			while(splash.keepWaiting && (waited < splash.splashDelayMs))
			{
				sleep(100);
				if(splash.keepWaiting) waited += 100;
			}
		}
		catch(InterruptedException e)
		{
			//do nothing
		}
		finally
		{
			// Runs even after an interrupt, so the home screen still opens.
			SharedPreferences userRegister = PreferenceManager.getDefaultSharedPreferences(splash);	
			try
			{
				splash.isRegisteredLocally = userRegister.getBoolean("UserRegistrationLocal", false);
				splash.isRegistered = userRegister.getBoolean("UserRegistration", false);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			splash.runOnUiThread(new OpenHomeTask(this));
		}
	}
}
