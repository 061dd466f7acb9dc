/*
 * Relaunches the lock screen every time the screen turns off, unless a call is in progress, and
 * starts MyLockService_Activity after boot; wasScreenOn records the last screen on or off event
 * seen.
 */
package com.talsabex.fingerprintlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LockScreenReceiver_Activity extends BroadcastReceiver {

	public static boolean wasScreenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("logScreenReceiver", "start");

		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Log.i("logScreenReceiver", "ACTION_BOOT_COMPLETED");
			context.startService(new Intent(context, MyLockService_Activity.class));
		}
		// inCall is set by IncomingCall_Activity; while it is true, screen on and off events are
		// ignored entirely.
		if (!MainScreen_Activity.inCall) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				Log.i("logScreenReceiver", "ACTION_SCREEN_OFF");
				wasScreenOn = false;
				Intent lockScreen = new Intent(context, MainScreen_Activity.class);
				// Required because the activity is started from a receiver context, not from an
				// activity.
				lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(lockScreen);
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				Log.i("logScreenReceiver", "ACTION_SCREEN_ON");
				wasScreenOn = true;
			}
		}
	}
}
