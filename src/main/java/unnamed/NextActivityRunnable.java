/*
 * Run on the UI thread by RegistrationRunnable after a completed save, to move the registration on
 * to its next activity.
 */
package unnamed;

class NextActivityRunnable implements Runnable{
	final RegistrationRunnable outer;
	
	NextActivityRunnable(RegistrationRunnable outer){
		this.outer=outer;
	}


	@Override
	public void run() {
		outer.registration.nextActivity();
	}
}
