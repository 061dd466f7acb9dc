/*
 * Starts the lock service and asks to close itself, then sets its window to show over the lock
 * screen and keep the screen on. It also turns off the system keyguard through KeyguardManager's
 * keyguard lock call. The window type is set to a keyguard dialog once the window is attached.
 */
package com.talsabex.fingerprintlock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

public class StartLockScreen_Activity extends Activity {

	KeyguardManager.KeyguardLock keyguardLock;

	@Override
	public void onAttachedToWindow() {
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startService(new Intent(this, MyLockService_Activity.class));
		// finish() only schedules the close, so the window flags and keyguard calls below still
		// run in this onCreate.
		finish();
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		this.keyguardLock = keyguardManager.newKeyguardLock("IN");
		this.keyguardLock.disableKeyguard();
	}
}
