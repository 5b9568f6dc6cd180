/*
 * Shows a splash layout, starts push-notification setup and hands off to the home screen after a
 * delay. onCreate builds the push helpers and starts a SplashWaitThread. That thread waits, reads
 * the registration flags from default SharedPreferences into this activity's fields, and posts an
 * OpenHomeTask to the UI thread. The task calls registerDevice when a registration id exists and
 * no local registration was recorded, then opens AHomeBogoScreen and finishes this activity.
 */
package com.brabelor.bogochristmaswallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.pushnotification.android.GCMReceiver;
import com.pushnotification.android.ServerUtilities;
import com.pushnotification.android.UserRegistration;

import unnamed.SplashWaitThread;

/**
 * This is splashscreen activity
 * 
 */

public class ASplashScreen extends Activity
{
	public static String statusText = "";
	public static String packageName = "com.brabelor.bogochristmaswallpapers";
	public static String homeActivityName = ".AHomeBogoScreen";

    /**
     * Filled in by SplashWaitThread from preferences before OpenHomeTask reads
     * isRegisteredLocally.
     */
    public boolean isRegisteredLocally, isRegistered;
    Context context;
    
    boolean active = true;
    /**
     * SplashWaitThread waits up to splashDelayMs in 100 ms steps (30 steps for 3000), and clearing
     * keepWaiting ends the wait early.
     */
    public boolean keepWaiting = true;  
    public int splashDelayMs = 3000;
    
    /** Product Name for Push Notification */
	public String productCode = "YOUR_PRODUCT_CODE";  

    /** Push Notification Variables **/
    GCMReceiver gcmReceiver;
    UserRegistration userRegistration;
    ServerUtilities serverUtils;

    /**
     * Sends UserRegistration.regId to the server and stores UserRegistrationLocal as true only
     * when that succeeds, so later launches skip this call. Any exception is logged and nothing is
     * stored.
     */
    public void registerDevice()
	{
		try
		{
			if(UserRegistration.regId != null)
			{
				boolean isUserRegistered = serverUtils.SendDataToServer(UserRegistration.regId);
				if(isUserRegistered)
				{
					SharedPreferences userRegister = PreferenceManager.getDefaultSharedPreferences(this);	
					SharedPreferences.Editor edit = userRegister.edit();
					edit.putBoolean("UserRegistrationLocal", true);
					edit.commit();
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/* Google Analytics Tracking Methods Starts */

	// To track Events of the Apllication
	public void trackEvent(String category, String action, String label, Long value)
	{
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent(category, action, label, value).build());
	}

	/* Google Analytics Tracking Methods Ends */
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_splash);

        context = ASplashScreen.this;
        //Finding package name
		packageName = getApplicationContext().getPackageName();

        // A splash that is not the task root finishes. finish does not return, so the setup and
        // the wait thread below still run.
        if(!isTaskRoot())
        {
            finish();
        } 
        
        try
        {
        	// Push setup failures are logged and do not stop the splash, so the wait thread still
        	// starts.
        	gcmReceiver = new GCMReceiver();
        	userRegistration = new UserRegistration();
            serverUtils = new ServerUtilities(context);
            userRegistration.doPushNotifiacationProcess(context);
            serverUtils.settingProductCode(productCode);
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        SplashWaitThread splashWaitThread = new SplashWaitThread(ASplashScreen.this);
        splashWaitThread.start();            
    }
    
    @Override
	protected void onStart()
	{
		super.onStart();
		/** Google Analytics Code For Normal AnalyticsTrack **/		
		EasyTracker.getInstance(this).activityStart(this);
		
		// To track Ids from Values.xml
		GoogleAnalytics.getInstance(this).getTracker(getString(R.string.analytics_id));

		// To track normal Event Tracking
		trackEvent(this.getClass().getName() + " screen", "Screen viewed", "App Start", null);
	}
    
    @Override
	protected void onStop()
	{
		super.onStop();
		/** Google Analytics Code For Normal AnalyticsTrack **/
		EasyTracker.getInstance(this).activityStop(this);
	}

}
