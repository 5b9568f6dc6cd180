/*
 * Robolectric tests that drive the app's screens against the stub server from DeviceState. They
 * cover push registration and notifications, the home screen's catalog versioning and offline
 * fallback, wallpaper browsing and saving, the volume settings, the credits links, user
 * registration by form or Facebook, ads and analytics. Each test starts online with the app's
 * static state reset and the server's records cleared. Work the app does on its own threads
 * reaches the main looper only when it is idled, so most checks wait through DeviceState.idleUntil
 * before asserting.
 */
package com.brabelor.bogochristmaswallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.facebook.Session;
import com.facebook.SessionState;
import com.google.analytics.tracking.android.EasyTracker;
import com.pushnotification.android.GCMReceiver;
import com.pushnotification.android.ServerUtilities;
import com.pushnotification.android.UserRegistration;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.StudioAppsServer;
import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * The stub server logs each request as "METHOD path", so this prefix matches its log entries,
	 * and substring(4) drops "GET " to leave the bare path.
	 */
	static final String WALLPAPERS = "GET /BogoChristmasWallpapers/Wallpapers/";
	Application app = RuntimeEnvironment.getApplication();
	StudioAppsServer server;

	/**
	 * The home screen and registration keep music players, first-launch state and the push id in
	 * static fields, so these are put back to their starting values before every test. The
	 * analytics hits are cleared and the Facebook user is signed out for the same reason.
	 */
	@Before
	public void resetApp() throws Exception {
		AHomeBogoScreen.firstLaunch = true;
		AHomeBogoScreen.christmasPlayer = AHomeBogoScreen.bellPlayer = null;
		UserRegistration.regId = "";
		EasyTracker.getInstance(app).hits.clear();
		Session.signIn(null);
		// Also clears the stub server's request, device and user records, so any counts a test
		// reads start at zero.
		server = DeviceState.set(true);
	}

	/**
	 * Threads the app starts with new Thread get default names beginning "Thread-". The wait
	 * therefore lasts until none is alive, or until idleUntil's 200 rounds of 50 ms run out.
	 */
	@After
	public void letAppThreadsEnd() throws Exception {
		// What the app's own threads post to the main looper runs in this test, not in the next.
		DeviceState.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread.getName().startsWith("Thread-")));
	}

	/**
	 * Builds the home screen, waits for its loading thread, then idles the main looper once (a
	 * condition that is already true skips the loop) so the loaded catalog is applied.
	 */
	AHomeBogoScreen home() throws Exception {
		AHomeBogoScreen home = Robolectric.buildActivity(AHomeBogoScreen.class).setup().get();
		home.homeLoadThread.join();
		DeviceState.idleUntil(() -> true);
		return home;
	}

	/**
	 * getNextStartedActivity gives null when the click started nothing, so the helper then throws
	 * instead of returning a screen.
	 */
	static <T extends Activity> T open(View button) throws Exception {
		button.performClick();
		return DeviceState.next((Activity) button.getContext());
	}

	/**
	 * Checks the latest dialog's message and returns the dialog, so a test can press one of its
	 * buttons.
	 */
	static AlertDialog dialog(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	/**
	 * Idling after the click runs whatever the button's handler posted to the main looper.
	 */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	File catalogFile() {
		return new File(Environment.getExternalStorageDirectory() + AHomeBogoScreen.wallpaperFilePath);
	}

	/**
	 * Counts only downloads of the catalog file, not the version check or image requests, so each
	 * test compares against a running total.
	 */
	int catalogDownloads() {
		return (int) server.requests.stream().filter(r -> r.equals("GET /BogoChristmasWallpapers/XML/Live/BogoChristmas.xml")).count();
	}

	@Test
	public void splashRegistersDeviceThenOpensHome() throws Exception {
		ASplashScreen splash = Robolectric.buildActivity(ASplashScreen.class).setup().get();
		// The splash asks the push service for an id; the test then plays the service's part by
		// answering with the broadcast.
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(app).getNextStartedService().getAction());
		app.sendBroadcast(new Intent(GCMReceiver.REGISTRATION_ACTION).putExtra("registration_id", "id-7"));
		DeviceState.idleUntil(splash::isFinishing);

		assertEquals("id-7", server.devices.get(0).get("regId"));
		// The product code the splash set travels with the device registration.
		assertEquals("YOUR_PRODUCT_CODE", server.devices.get(0).get("productCode"));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("UserRegistrationLocal", false));
		assertEquals(AHomeBogoScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushMessageIsNotifiedUnderAppName() {
		app.sendBroadcast(new Intent(GCMReceiver.RECEIVE_ACTION).putExtra("message", "Snow tonight"));
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		// The title comes from the app_name resource, not from the broadcast.
		assertEquals("Bogo Christmas Wallpaper", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Snow tonight", notification.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void homeStoresNewerServerCatalogAndLoadsIt() throws Exception {
		// Home keeps its version preferences private, so it works at target 24 and above too.
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		home();
		// The server's catalog is version 2, and it has 5 wallpapers against 3 in the bundled
		// asset.
		assertEquals(2f, app.getSharedPreferences("versionNo", 0).getFloat("VERSION", 0), 0);
		assertEquals(1, catalogDownloads());
		assertTrue(new String(Files.readAllBytes(catalogFile().toPath())).contains("Green Wreath"));
		assertEquals(5, AHomeBogoScreen.wallpapers.size());
	}

	@Test
	public void homeOfflineCopiesAssetCatalog() throws Exception {
		// Going offline points the HTTP proxy at a closed port and removes the active network
		// before home is built.
		DeviceState.set(false);
		home();
		assertEquals("Please check network connection ...", ShadowToast.getTextOfLatestToast());
		assertTrue(catalogFile().exists());
		assertEquals(3, AHomeBogoScreen.wallpapers.size());
		assertTrue(dialog("Internet connection not available").isShowing());
	}

	@Test
	public void homeWithoutSdCardAsksForOne() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Robolectric.buildActivity(AHomeBogoScreen.class).setup();
		assertTrue(dialog("Please insert SDcard.").isShowing());
	}

	@Test
	public void versionCheckBranches() throws Exception {
		AHomeBogoScreen home = home();
		SharedPreferences versions = app.getSharedPreferences("versionNo", 0);
		home.currentVersion = 3;
		float[] stored = { 0, 2, 3, 3 };
		int[] downloads = { 2, 3, 3, 4 };
		for (int i = 0; i < stored.length; i++) {
			versions.edit().putFloat("VERSION", stored[i]).commit();
			if (i == 3) {
				catalogFile().delete();
			}
			home.checkVersionAndUpdate();
			assertEquals(downloads[i], catalogDownloads());
			assertEquals(3f, versions.getFloat("VERSION", 0), 0);
			assertEquals(5, AHomeBogoScreen.wallpapers.size());
		}
	}

	@Test
	public void catalogErrorsKeepFileListAndVersionDefault() throws Exception {
		AHomeBogoScreen home = home();
		DeviceState.set(false);
		home.currentVersion = 3;
		home.checkVersionAndUpdate();
		assertTrue(new String(Files.readAllBytes(catalogFile().toPath())).contains("Green Wreath"));

		DeviceState.set(true);
		catalogFile().delete();
		AHomeBogoScreen.triggerWallpaperLoad(home);
		assertEquals(5, AHomeBogoScreen.wallpapers.size());

		String versionUrl = AppConstants.VERSION_XML_URL;
		// Points the version lookup at a PNG so parsing fails; the finally block restores the URL
		// so later tests see the original.
		AppConstants.VERSION_XML_URL = "http://www.studioapps.example" + WALLPAPERS.substring(4) + "wallpaper1.png";
		try {
			assertEquals(1f, home.wallpaperParser.fetchRemoteVersion(null), 0);
		} finally {
			AppConstants.VERSION_XML_URL = versionUrl;
		}
	}

	@Test
	public void homeMusicAndButtons() throws Exception {
		AHomeBogoScreen home = home();
		assertTrue(AHomeBogoScreen.christmasPlayer.isPlaying());
		assertEquals(ABogoWallpaperScreen.class, open(home.startButton).getClass());
		// Pressing start plays the bell as well as opening the wallpaper screen.
		assertTrue(AHomeBogoScreen.bellPlayer.isPlaying());
		assertEquals(ASettingScreen.class, open(home.settingButton).getClass());
		assertEquals(ACreditsScreen.class, open(home.creditsButton).getClass());
	}

	@Test
	public void exitAsksAndYesReleasesPlayers() throws Exception {
		AHomeBogoScreen home = home();
		home.playBellSound();
		MediaPlayer music = AHomeBogoScreen.christmasPlayer, bell = AHomeBogoScreen.bellPlayer;
		home.onBackPressed();
		AlertDialog asked = dialog("Exit Bogo Christmas Wallpaper?");
		// The negative button only dismisses: the screen stays open and the music keeps playing.
		// The positive button releases both players and clears their static references.
		press(asked, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(asked.isShowing() || home.isFinishing());
		assertTrue(music.isPlaying());

		home.onBackPressed();
		press(dialog("Exit Bogo Christmas Wallpaper?"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(bell).getState());
		assertNull(AHomeBogoScreen.christmasPlayer);
		assertNull(AHomeBogoScreen.bellPlayer);
		assertTrue(home.isFinishing());
	}

	@Test
	public void wallpapersShowAndStepToBothEnds() throws Exception {
		ABogoWallpaperScreen screen = open(home().startButton);
		DeviceState.idleUntil(() -> screen.wallpaperView.getDrawable() != null);
		assertTrue(server.requests.contains(WALLPAPERS + "wallpaper1.png"));
		assertEquals(View.INVISIBLE, screen.previousButton.getVisibility());

		// Four clicks step from index 0 to the last of the 5 wallpapers. The extra click stays at
		// 4, because the next button is hidden there.
		for (int i = 1; i < 5; i++) {
			screen.nextButton.performClick();
		}
		screen.nextButton.performClick();
		assertEquals(4, screen.index);
		assertEquals(View.INVISIBLE, screen.nextButton.getVisibility());
		DeviceState.idleUntil(() -> server.requests.contains(WALLPAPERS + "wallpaper5.png"));

		// Five clicks back from 4 stop at 0; the previous button hides at the first wallpaper, and
		// next shows again.
		for (int i = 0; i < 5; i++) {
			screen.previousButton.performClick();
		}
		assertEquals(0, screen.index);
		assertEquals(View.INVISIBLE, screen.previousButton.getVisibility());
		assertEquals(View.VISIBLE, screen.nextButton.getVisibility());
	}

	@Test
	public void wallpaperScreenOfflineShowsNetworkToast() throws Exception {
		AHomeBogoScreen home = home();
		DeviceState.set(false);
		open(home.startButton);
		assertEquals("Please check network connection ...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savesWallpaperOnceWithRisingCounter() throws Exception {
		ABogoWallpaperScreen screen = open(home().startButton);
		DeviceState.idleUntil(() -> screen.wallpaperView.getDrawable() != null);
		File folder = new File(Environment.getExternalStorageDirectory(), "BogoChrismasWallpaper");

		// The first save writes images1.jpg. Saving the same wallpaper again is refused and does
		// not use images2.jpg. Only a different wallpaper takes the next number, leaving "count
		// value" at 2.
		screen.downloadButton.performClick();
		assertTrue(new File(folder, "images1.jpg").exists());
		assertEquals("Wallpaper successfully saved in Bogos Christmas Wallpapers folder ", ShadowToast.getTextOfLatestToast());
		screen.downloadButton.performClick();
		assertEquals("Image already saved in Bogo Chrismas Wallpaper Folder", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(folder, "images2.jpg").exists());

		screen.nextButton.performClick();
		DeviceState.idleUntil(() -> server.requests.contains(WALLPAPERS + "wallpaper2.png"));
		screen.downloadButton.performClick();
		assertTrue(new File(folder, "images2.jpg").exists());
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("count value", 0));
	}

	@Test
	public void volumeRowsChangePlayersAndStoredValues() throws Exception {
		ASettingScreen settings = open(home().settingButton);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// One plus click moves game from 8 to 9. The asserted player volume is 1 - ln(15 -
		// progress) / ln 15: at 9 this is 1 - ln 6 / ln 15, and at 14 it is 1 - ln 1 / ln 15 = 1.
		settings.gamePlusButton.performClick();
		assertEquals(9, prefs.getInt("game value", 0));
		assertEquals(1 - Math.log(6) / Math.log(15), shadowOf(AHomeBogoScreen.christmasPlayer).getLeftVolume(), 1e-6);
		settings.vfxMinusButton.performClick();
		assertEquals(7, prefs.getInt("vfx value", 0));

		settings.onProgressChanged(settings.vfxSeekBar, 14, true);
		assertEquals(1 - Math.log(1) / Math.log(15), shadowOf(AHomeBogoScreen.bellPlayer).getLeftVolume(), 1e-6);
		settings.onProgressChanged(settings.gameSeekBar, 0, true);
		assertEquals(0, ASettingScreen.gameProgress);

		// Minus at 0 stays at 0. From 14, the first plus reaches the maximum of 15 and disables
		// the button, so the second click changes nothing.
		settings.gameMinusButton.performClick();
		assertEquals(0, prefs.getInt("game value", -1));
		settings.vfxPlusButton.performClick();
		settings.vfxPlusButton.performClick();
		assertEquals(15, ASettingScreen.vfxProgress);
		assertFalse(settings.vfxPlusButton.isEnabled());

		settings.backLayout.performClick();
		assertTrue(settings.isFinishing());
		assertTrue(AHomeBogoScreen.bellPlayer.isPlaying());
	}

	@Test
	public void creditsLinksAskThenOpenTheirSite() throws Exception {
		ACreditsScreen credits = open(home().creditsButton);
		credits.studioText.performClick();
		press(dialog("Redirecting to studio.example\nDo you want to continue?"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://www.studio.example", shadowOf(credits).getNextStartedActivity().getDataString());

		credits.partnerText.performClick();
		press(dialog("Redirecting to Partner Media\nDo you want to continue?"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("https://www.facebook.com/ExamplePartnerPage", shadowOf(credits).getNextStartedActivity().getDataString());

		credits.partnerText.performClick();
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		press(asked, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(asked.isShowing());

		DeviceState.set(false);
		credits.studioText.performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(dialog(AppConstants.NO_INTERNET_MESSAGE).isShowing());
		assertNull(shadowOf(credits).getNextStartedActivity());

		credits.backButton.performClick();
		assertTrue(credits.isFinishing());
	}

	/**
	 * The product code is a static field in ServerUtilities, so setting it through a throwaway
	 * instance affects every later post. The form is reached the way a user would, through home
	 * and the credits screen.
	 */
	UserRegistration registration(String productCode, String name, String email) throws Exception {
		new ServerUtilities(app).settingProductCode(productCode);
		UserRegistration.regId = "id-7";
		ACreditsScreen credits = open(home().creditsButton);
		UserRegistration registration = open(credits.registerButton);
		((EditText) registration.findViewById(R.id.xedtName)).setText(name);
		((EditText) registration.findViewById(R.id.xedtEmail)).setText(email);
		registration.findViewById(R.id.xbtnRegister).performClick();
		return registration;
	}

	/**
	 * A success stores the user with the push id, opens home, sets the "UserRegistration"
	 * preference, and makes a freshly built credits screen hide its register button.
	 */
	@Test
	public void registerStoresUserThenOpensHomeAndHidesRegister() throws Exception {
		UserRegistration registration = registration("P1", "Ann", "ann@example.org");
		DeviceState.idleUntil(registration::isFinishing);
		Map<String, String> user = server.users.get(0);
		assertEquals("ann@example.org", user.get("email"));
		assertEquals("id-7", user.get("regId"));
		assertEquals(AHomeBogoScreen.class.getName(), shadowOf(registration).getNextStartedActivity().getComponent().getClassName());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("UserRegistration", false));
		assertEquals(View.INVISIBLE, Robolectric.buildActivity(ACreditsScreen.class).setup().get().registerButton.getVisibility());
	}

	@Test
	public void registrationRefusedLocallyOrByServer() throws Exception {
		// A blank email is refused locally. An empty product code is refused by the stub server,
		// whose error body becomes the toast; no user is stored and the form stays open.
		registration("P1", "Ann", " ");
		assertEquals("Please enter your name and email.", ShadowToast.getTextOfLatestToast());

		UserRegistration registration = registration("", "Ann", "ann@example.org");
		DeviceState.idleUntil(() -> "Registration refused: productCode is empty".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Registration refused: productCode is empty", ShadowToast.getTextOfLatestToast());
		assertTrue(server.users.isEmpty());
		assertFalse(registration.bcomplete || registration.isFinishing());
	}

	@Test
	public void facebookFillsAndSavesFormOrClearsFailedSession() throws Exception {
		new ServerUtilities(app).settingProductCode("P1");
		UserRegistration registration = Robolectric.buildActivity(UserRegistration.class).setup().get();
		// With no signed-in user the session ends CLOSED. After signIn, the profile request fills
		// both fields and saves exactly one user.
		registration.findViewById(R.id.xbtnFacebook).performClick();
		DeviceState.idleUntil(() -> true);
		assertEquals(SessionState.CLOSED, Session.getActiveSession().getState());

		Session.signIn(new JSONObject().put("name", "Bo").put("email", "bo@example.org"));
		registration.findViewById(R.id.xbtnFacebook).performClick();
		DeviceState.idleUntil(() -> registration.bcomplete);
		assertEquals("bo@example.org", ((EditText) registration.findViewById(R.id.xedtEmail)).getText().toString());
		assertEquals("Bo", server.users.get(0).get("name"));
		assertTrue(server.users.size() == 1 && registration.bcomplete);
	}

	@Test
	public void interstitialsShowOnceLoadedAndBannersLoad() throws Exception {
		AHomeBogoScreen home = home();
		// Each interstitial is shown from its listener as soon as it loads, and both banners have
		// received a request.
		assertTrue(AHomeBogoScreen.getInterstitialAd(home).shown);
		assertTrue(home.topAdView.loadedRequest != null && home.bottomAdView.loadedRequest != null);
		ABogoWallpaperScreen screen = open(home.startButton);
		DeviceState.idleUntil(() -> ABogoWallpaperScreen.getInterstitialAd(screen).shown);
		assertTrue(ABogoWallpaperScreen.getInterstitialAd(screen).shown);
	}

	@Test
	public void screensReportViewsAndEvents() throws Exception {
		open(home().creditsButton);
		String hits = EasyTracker.getInstance(app).hits.toString();
		// Opening credits from home must log both screen views and the click event in between.
		assertTrue(hits.contains("screenName=Screen_Home Screen"));
		assertTrue(hits.contains("label=credits is clicked"));
		assertTrue(hits.contains("screenName=Screen_Credits Screen"));
	}
}
