/*
 * Settings screen that keeps its values in the "finger_setting" preference file and copies the
 * display options into a second file, "Prefer", which Preview_Activity reads. It also starts or
 * stops MyLockService_Activity according to the "enable" flag. onCreate binds the preference XML
 * to that file, registers itself as the change listener and calls onSharedPreferenceChanged once
 * with a null key. That first call starts or stops the service, attaches the click handlers and
 * writes the copy before the user changes anything. Every later change runs the same whole method
 * again, so listeners are re-attached and all six mirrored keys are rewritten each time.
 */
package com.talsabex.fingerprintlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.appnext.appnextsdk.Appnext;

public class Preferences_Activity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Set to this activity in onCreate; the rate and more-apps handlers pass it to
	 * Settings_utility_Activity.
	 */
	Activity context;

	Appnext appnext;
	SharedPreferences shared_Prefs;
	static boolean blinksel = false;

	static int blink_Count;
	static int screen_Height;
	static int screen_Width;
	boolean activate_Lock = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appnext = new Appnext(this);
		appnext.setAppID("YOUR_APPNEXT_APP_ID");
		appnext.showBubble();
		// This must run before addPreferencesFromResource so the preference widgets read and write
		// "finger_setting". The file opened just below is the same one, so edits made through the
		// widgets reach the listener.
		getPreferenceManager().setSharedPreferencesName("finger_setting");
		addPreferencesFromResource(R.xml.fingerlockprefs);
		shared_Prefs = getSharedPreferences("finger_setting", MODE_PRIVATE);
		shared_Prefs.registerOnSharedPreferenceChangeListener(this);
		// The method never looks at the key, so the null key here does the same full sync as a
		// real change.
		onSharedPreferenceChanged(shared_Prefs, null);
		context = this;

		// Publishes the home-key choice through a static field of MainScreen_Activity so other
		// screens can read it without opening the preference file.
		MainScreen_Activity.homeKeyMode = shared_Prefs.getBoolean("homeKey", true);

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so change callbacks stop once this activity is
		// destroyed.
		shared_Prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	@SuppressLint("NewApi")
	public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {

		getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);
		getSharedPreferences("Prefer", MODE_PRIVATE).edit().commit();

		MainScreen_Activity.homeKeyMode = sharedPrefs.getBoolean("homeKey", true);
		// "enable" defaults to true, so on a first run with nothing stored the lock service is
		// started.
		activate_Lock = sharedPrefs.getBoolean("enable", true);

		if (activate_Lock) {

			startService(new Intent(Preferences_Activity.this, MyLockService_Activity.class));

		} else {
			stopService(new Intent(Preferences_Activity.this, MyLockService_Activity.class));
		}

		// The checkbox with key "l" shows homeKeyMode. Its listener copies the new value to
		// "homeKey" through both editors and into the static field. Returning true also lets the
		// checkbox store its own "l" value, and each commit that changes a value calls this method
		// again through the registered listener.
		CheckBoxPreference checkbox = (CheckBoxPreference) findPreference("l");
		checkbox.setChecked(MainScreen_Activity.homeKeyMode);
		checkbox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Log.i("ASD", "" + newValue);
				preference.getEditor().putBoolean("homeKey", (Boolean) newValue).commit();
				sharedPrefs.edit().putBoolean("homeKey", (Boolean) newValue).commit();
				MainScreen_Activity.homeKeyMode = (Boolean) newValue;
				return true;
			}
		});

		Preference rate = findPreference("rate");

		// The rate and more-apps handlers return true, which marks the click as handled. The other
		// handlers return false, which leaves default click handling in place.
		rate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {

				Settings_utility_Activity.rate(context);
				return true;
			}
		});

		Preference feed = findPreference("feedback");
		feed.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Settings_utility_Activity.feedback(getApplicationContext());
				return false;
			}
		});

		Preference moreapps = findPreference("moreapps");

		moreapps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {

				Settings_utility_Activity.moreapps(context, "Sample Developer");

				return true;
			}
		});

		Preference share = findPreference("share");
		share.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Settings_utility_Activity.share(getApplicationContext());
				return false;
			}
		});

		Preference parallaxbirds = findPreference("parallaxbirds");
		parallaxbirds.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Settings_utility_Activity.parallaxbirds(getApplicationContext());
				return false;
			}
		});
		
		Preference fishocean = findPreference("fishocean");
		fishocean.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Settings_utility_Activity.fishocean(getApplicationContext());
				return false;
			}
		});

Preference voicelock = findPreference("voicelock");
voicelock.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Settings_utility_Activity.voicelock(getApplicationContext());
		return false;
	}
});
		
Preference firefly = findPreference("firefly");
		firefly.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Settings_utility_Activity.firefly(getApplicationContext());
				return false;
			}
		});

		// Opens Preview_Activity, which reads the "Prefer" copy written at the end of this method,
		// so the preview shows the current choices.
		Preference preview = findPreference("preview");
		preview.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent i = new Intent(Preferences_Activity.this, Preview_Activity.class);
				startActivity(i);
				return false;
			}
		});

		Preference howto = findPreference("howto");

		howto.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {

				Intent i = new Intent(getApplicationContext(), Step_1_Activity.class);
				startActivity(i);
				return false;
			}
		});

		// Missing keys fall back to true for the two switches and "bydefault" for the four lists,
		// so "Prefer" holds all six keys after any call. Preview_Activity matches no branch for
		// "bydefault", so it keeps the layout's background and typeface, keeps the font size and
		// uses a count of 3.
		Boolean sound = sharedPrefs.getBoolean("sound", true);
		Boolean vibration = sharedPrefs.getBoolean("vibration", true);
		String font_size = sharedPrefs.getString("fontsize", "bydefault");
		String bg = sharedPrefs.getString("background", "bydefault");
		String font_style = sharedPrefs.getString("fontvalue", "bydefault");
		String blink_value = sharedPrefs.getString("blink", "bydefault");

		SharedPreferences.Editor prefsEditor = getSharedPreferences("Prefer", MODE_PRIVATE).edit();
		prefsEditor.putString("fontsize", font_size);
		prefsEditor.putString("background", bg);
		prefsEditor.putBoolean("sound", sound);
		prefsEditor.putBoolean("vibration", vibration);
		prefsEditor.putString("fontvalue", font_style);
		prefsEditor.putString("blink", blink_value);
		prefsEditor.commit();

	}

	/**
	 * The first Back press only hides a visible ad bubble. Once the bubble is hidden, Back opens
	 * App_Link and closes this screen.
	 */
	@Override
	public void onBackPressed() {
		// onBackpessed tap behaviour
		if (appnext.isBubbleVisible())
			appnext.hideBubble();
		else {
			Intent appLink = new Intent(getApplicationContext(), App_Link.class);
			startActivity(appLink);
			finish();// kill Settings activity
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Shows the bubble again on every resume, so a bubble hidden with Back comes back when the
		// user returns here.
		appnext.showBubble();
		super.onResume();
	}

}
