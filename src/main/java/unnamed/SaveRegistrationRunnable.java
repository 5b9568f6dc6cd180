/*
 * Background job that saves the registration to the server and logs any exception; unlike
 * RegistrationRunnable, it never moves on to the next activity.
 */
package unnamed;

import com.pushnotification.android.UserRegistration;

public class SaveRegistrationRunnable implements Runnable{

	final UserRegistration registration;
	
	public SaveRegistrationRunnable(UserRegistration registration){
		this.registration = registration;
	}

	@Override
	public void run() {
	
		try{			
			registration.SaveInServer();
		}catch(Exception e){
			e.printStackTrace();
		}
	
		
	}

}
