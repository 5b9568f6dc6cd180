/*
 * Posted to the UI thread at the end of the home load. It probes the server, closes the progress
 * dialog, and shows an alert when no network is available.
 */
package unnamed;

class NetworkCheckRunnable implements Runnable{
	
final HomeLoadRunnable parent;
	
	NetworkCheckRunnable(HomeLoadRunnable parent){
		this.parent=parent;
	}
	
	@Override
	public void run() {
		try{
			AppUtils.checkServerConnection();

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			AppUtils.dismissProgress();

			if (!AppUtils.isNetworkAvailable(this.parent.screen.context)) {
				AppUtils.showAlert("Bogo Chrismas Wallpaper",
						"Internet connection not available");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
