/*
 * Background job that saves the registration to the server. Only if the registration's bcomplete
 * flag is then set does it switch to the UI thread to open the next activity.
 */
package unnamed;

import com.pushnotification.android.UserRegistration;

public class RegistrationRunnable implements Runnable{

	final UserRegistration registration;
	
	public RegistrationRunnable(UserRegistration registration){
		this.registration = registration;
	}

	@Override
	public void run() {
	
		try{			
			registration.SaveInServer();
		}catch(Exception e){
			e.printStackTrace();
		}
		if(registration.bcomplete){
			registration.runOnUiThread(new NextActivityRunnable(this));
		}
		
	}

}
