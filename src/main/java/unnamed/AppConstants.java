/*
 * Holds app-wide static settings that other classes read: display names, remote XML and site
 * addresses, network switches and user-facing error texts.
 */
package unnamed;

public class AppConstants {
	/**
	 * AppUtils.showAlert shows its alerts only while this is set.
	 */
	public static boolean showDialogs = true;
	public static String APP_NAME = "Bogo christmas wallpapers";
	public static String XML_FILE_NAME = "BogoChristmas.xml";
	/**
	 * Copies APP_NAME's value when the class loads, so reassigning APP_NAME later leaves this
	 * unchanged.
	 */
	public static String APP_TITLE = APP_NAME;
	public static String WEBSITE_URL = "http://www.studioapps.example";
	public static String PLAY_STORE_URL_PREFIX = " https://play.google.com/store/apps/details?id=";
	/**
	 * Built once at class initialisation, so changing XML_FILE_NAME afterwards does not update
	 * this address.
	 */
	public static String WALLPAPERS_XML_URL = "http://www.studioapps.example/BogoChristmasWallpapers/XML/Live/"+XML_FILE_NAME;
	public static String VERSION_XML_URL = "http://www.studioapps.example/BogoChristmasWallpapers/XML/Live/BogoVersion.xml";
	
	public static boolean internetCheckEnabled = true;
	
	public static String NO_INTERNET_MESSAGE = "Internet connection not available.";
	public static String SERVER_ERROR_MESSAGE = "Server not responding.";
	public static String SONGS_ERROR_MESSAGE = "Unable to get songs data, please try later.";

}
