/*
 * Keeps the lock overlay out of the way during phone calls. It handles outgoing-call and
 * phone-state broadcasts, but only when MainScreen_Activity is in home-key mode and its static
 * overlayView, windowManager and layoutParams are all set. While a call rings or is active, it
 * hides and detaches the overlay. When the line goes idle, it reattaches the overlay and shows it
 * again. It also sets the shared inCall flag, which LockScreenReceiver_Activity reads so it does
 * not relaunch the lock screen mid-call.
 */
package com.talsabex.fingerprintlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

public class IncomingCall_Activity extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// All three statics are filled by MainScreen_Activity.onCreate in home-key mode; before
		// that there is no overlay to move.
		if (MainScreen_Activity.overlayView != null
				&& MainScreen_Activity.windowManager != null
				&& MainScreen_Activity.layoutParams != null) {
			if (MainScreen_Activity.homeKeyMode) {
				if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
					MainScreen_Activity.inCall = true;
					MainScreen_Activity.overlayView.setVisibility(View.INVISIBLE);
					try {
						if (MainScreen_Activity.locked) {
							WindowManager wm = (WindowManager) context
									.getSystemService(Context.WINDOW_SERVICE);
							// Detaching happens only while locked, because an unlock has already
							// removed the view. Removing a view that is not attached throws
							// IllegalArgumentException, and the catch swallows it.
							wm.removeView(MainScreen_Activity.overlayView);
							MainScreen_Activity.windowManager
									.removeView(MainScreen_Activity.overlayView);
						}

					} catch (IllegalArgumentException e) {

					}
				} else {
					// Any other action is treated as a phone-state change and read through the
					// current call state, not through intent extras.
					TelephonyManager tm = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					switch (tm.getCallState()) {

					case TelephonyManager.CALL_STATE_RINGING:
						MainScreen_Activity.inCall = true;
						MainScreen_Activity.overlayView.setVisibility(View.INVISIBLE);
						try {
							if (MainScreen_Activity.locked) {
								WindowManager wm = (WindowManager) context
										.getSystemService(Context.WINDOW_SERVICE);
								wm.removeView(MainScreen_Activity.overlayView);
								MainScreen_Activity.windowManager
										.removeView(MainScreen_Activity.overlayView);
							}
						} catch (IllegalArgumentException e) {

						}
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						MainScreen_Activity.inCall = true;
						MainScreen_Activity.overlayView.setVisibility(View.INVISIBLE);
						try {
							if (MainScreen_Activity.locked) {
								WindowManager wm = (WindowManager) context
										.getSystemService(Context.WINDOW_SERVICE);
								wm.removeView(MainScreen_Activity.overlayView);
								MainScreen_Activity.windowManager
										.removeView(MainScreen_Activity.overlayView);
							}
						} catch (IllegalArgumentException e) {

						}
						break;
					case TelephonyManager.CALL_STATE_IDLE:
						MainScreen_Activity.inCall = false;
						try {
							if (MainScreen_Activity.locked) {
								WindowManager wm = (WindowManager) context
										.getSystemService(Context.WINDOW_SERVICE);
								// Adding a view that is already attached throws
								// IllegalStateException, so a repeated idle broadcast is absorbed
								// by the catch.
								wm.addView(MainScreen_Activity.overlayView,
										MainScreen_Activity.layoutParams);
								MainScreen_Activity.windowManager.addView(
										MainScreen_Activity.overlayView,
										MainScreen_Activity.layoutParams);
							}
						} catch (IllegalStateException e) {
						}
						// Visibility is restored even when not locked, undoing the INVISIBLE set
						// in the ringing or off-hook case.
						MainScreen_Activity.overlayView.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		}
	}
}
