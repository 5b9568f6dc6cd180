/*
 * Facebook SDK session listener for user registration: a failed login clears the cached token, and
 * an opened session starts the registration's user data fetch. It checks the session's current
 * state rather than the state argument.
 */
package unnamed;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.pushnotification.android.UserRegistration;

public class FacebookSessionCallback implements StatusCallback{
	
	final UserRegistration registration; 

	public FacebookSessionCallback(UserRegistration registration){
		this.registration = registration;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {	
		if(session.getState() == SessionState.CLOSED_LOGIN_FAILED) {
			session.closeAndClearTokenInformation();
	    }
		
	    if (session.getState() == SessionState.OPENED) {
	    	registration.fetch_User_Data();
	    } 
		
	}

}
