/*
 * Asks the settings' link helper to open the store's search for "Sample Developer" apps, then
 * finishes without ever setting a layout.
 */
package com.talsabex.fingerprintlock;

import android.app.Activity;
import android.os.Bundle;

/**
 * The link page that leaving the settings opens: the store's search for the same developer's
 * apps, as "more apps" opens it. Then it closes.
 */
public class App_Link extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Settings_utility_Activity.moreapps(this, "Sample Developer");
		finish();
	}
}
