/*
 * Launches Preferences_Activity from the package's launch intent and drives it by passing row
 * clicks to the preference screen. Choices stored in "finger_setting" must show on screen and be
 * copied into "Prefer". The lock service must be started at launch and stopped on "enable". Every
 * link must start the expected screen or store address, and back must work in two steps that end
 * in App_Link.
 */
package com.talsabex.fingerprintlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings screen as the launcher opens it: its choices, its links and its back key. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	Application app = RuntimeEnvironment.getApplication();

	private ActivityController<Preferences_Activity> launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher's main entry must resolve to the settings screen.
		assertEquals(Preferences_Activity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(Preferences_Activity.class, launch).setup();
	}

	private static void click(Preferences_Activity settings, String key) {
		PreferenceScreen screen = settings.getPreferenceScreen();
		// A preference's order serves as its row position here, as if the user tapped that row.
		screen.onItemClick(null, null, screen.findPreference(key).getOrder(), 0);
	}

	private String startedService() {
		return shadowOf(app).getNextStartedService().getComponent().getClassName();
	}

	@Test
	public void showsStoredChoicesCopiesThemIntoPreferAndRunsTheService() {
		app.getSharedPreferences("finger_setting", 0).edit().putString("blink", "4")
				.putBoolean("homeKey", false).commit();
		Preferences_Activity settings = launch().get();
		SharedPreferences prefer = app.getSharedPreferences("Prefer", 0);
		assertEquals("4", ((ListPreference) settings.findPreference("blink")).getValue());
		assertEquals("4", prefer.getString("blink", null));
		// Keys that were never stored are copied with defaults: background as "bydefault" and
		// sound as true.
		assertEquals("bydefault", prefer.getString("background", null));
		assertTrue(prefer.getBoolean("sound", false));
		assertFalse(((CheckBoxPreference) settings.findPreference("l")).isChecked());
		assertEquals(MyLockService_Activity.class.getName(), startedService());

		((ListPreference) settings.findPreference("background")).setValue("6");
		assertEquals("6", prefer.getString("background", null));

		// Clicking "l" checks it, stores homeKey as true and sets the static homeKeyMode.
		click(settings, "l");
		assertTrue(app.getSharedPreferences("finger_setting", 0).getBoolean("homeKey", false));
		assertTrue(MainScreen_Activity.homeKeyMode);

		// Clicking "enable" must stop the lock service that started at launch.
		click(settings, "enable");
		assertEquals(MyLockService_Activity.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void opensWhenTheAppTargetsAPlatformWithoutWorldReadableFiles() {
		// Target SDK 24 is where world-readable preference files throw, so the screen must still
		// open and fill "Prefer".
		app.getApplicationInfo().targetSdkVersion = 24;
		launch();
		assertEquals("bydefault", app.getSharedPreferences("Prefer", 0).getString("blink", null));
	}

	@Test
	public void linksStartTheirScreensAndTheStore() {
		Preferences_Activity settings = launch().get();
		String store = "market://details?id=" + app.getPackageName();
		String[][] links = { { "preview", Preview_Activity.class.getName() },
				{ "howto", Step_1_Activity.class.getName() },
				{ "rate", store },
				{ "feedback", "mailto:" },
				{ "moreapps", "market://search?q=pub%3ASample%20Developer" },
				{ "parallaxbirds", "market://search?q=Parallax%20Birds" },
				{ "fishocean", "market://search?q=Fish%20Ocean" },
				{ "voicelock", "market://search?q=Voice%20Lock" },
				{ "firefly", "market://search?q=Firefly" } };
		for (String[] link : links) {
			click(settings, link[0]);
			Intent started = shadowOf(app).getNextStartedActivity();
			// A link is matched by its component class when it names one, otherwise by its data
			// URI; the assert message names the key.
			assertEquals(link[0], link[1], started.getComponent() != null
					? started.getComponent().getClassName() : started.getDataString());
		}

		click(settings, "share");
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared text travels inside the chooser as EXTRA_INTENT and must end with this
		// package's details address.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));
	}

	@Test
	public void backHidesTheAdBubbleThenOpensAppLinkAndCloses() {
		Preferences_Activity settings = launch().get();
		// Starts made during launch are cleared, so the next started activity is the one the back
		// key caused.
		shadowOf(app).clearNextStartedActivities();
		settings.onBackPressed();
		assertFalse(settings.appnext.isBubbleVisible());
		assertFalse(settings.isFinishing());

		// The second back finishes the screen and starts App_Link. That activity is then run to
		// check that it opens the publisher search and closes.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		Intent appLink = shadowOf(app).getNextStartedActivity();
		assertEquals(App_Link.class.getName(), appLink.getComponent().getClassName());

		App_Link link = Robolectric.buildActivity(App_Link.class, appLink).setup().get();
		assertEquals("market://search?q=pub%3ASample%20Developer",
				shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(link.isFinishing());
	}
}
