/*
 * Runs the launcher's entry activity under Robolectric and prints the settings screen as text. It
 * prints the title and class, one line per top-level preference with a check mark or the chosen
 * entry, and the service that was started. The entry class is looked up by name from the launch
 * intent, but the cast requires it to be a PreferenceActivity.
 */
package com.talsabex.fingerprintlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): opens the app's launcher entry in Robolectric, as Android would, and prints
 * what the settings screen shows. Not a test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void settingsScreen() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> entry = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		PreferenceActivity settings = (PreferenceActivity) Robolectric.buildActivity(entry, launch).setup().get();
		System.out.println(settings.getTitle() + " (" + entry.getSimpleName() + ")");
		PreferenceScreen screen = settings.getPreferenceScreen();
		// Only top-level preferences are listed, so a nested screen or category prints just its
		// title.
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference preference = screen.getPreference(i);
			String value = "";
			if (preference instanceof CheckBoxPreference) {
				value = ((CheckBoxPreference) preference).isChecked() ? "[x]" : "[ ]";
			} else if (preference instanceof ListPreference) {
				CharSequence chosen = ((ListPreference) preference).getEntry();
				// A list with no stored value has no entry and prints "(not set)".
				value = chosen == null ? "(not set)" : chosen.toString();
			}
			System.out.println("  " + preference.getTitle() + "  " + value);
		}
		System.out.println("started service: "
				+ shadowOf(app).getNextStartedService().getComponent().getShortClassName());
	}
}
