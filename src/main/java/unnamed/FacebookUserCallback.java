/*
 * Receives the Graph user result and, when one is present, passes its underlying JSON as a string
 * to the registration's setRegisterValuesUsingFacebook; a null user is only printed.
 */
package unnamed;

import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.pushnotification.android.UserRegistration;

public class FacebookUserCallback implements GraphUserCallback{
	
	final UserRegistration registration;
	
	public FacebookUserCallback(UserRegistration registration){
		this.registration = registration;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		System.out.println(""+user);
		if (user != null) {
		   registration.setRegisterValuesUsingFacebook(user.getInnerJSONObject().toString());
		}
		
	}

	
}
