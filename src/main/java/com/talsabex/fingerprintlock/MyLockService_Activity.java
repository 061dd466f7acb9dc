/*
 * Ties one receiver's lifetime to the service. onCreate registers a fresh
 * LockScreenReceiver_Activity for screen off and on, and onDestroy unregisters that same instance.
 */
package com.talsabex.fingerprintlock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Lock service. Screen off and screen on reach only receivers registered at run time, so while it
 * runs it keeps a LockScreenReceiver_Activity registered for them.
 */
public class MyLockService_Activity extends Service {

	LockScreenReceiver_Activity receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		receiver = new LockScreenReceiver_Activity();
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		// Unregisters the instance kept from onCreate. After this, a screen off starts nothing, as
		// LockServiceTest checks.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
