/*
 * Checks the lock service, its receivers and StartLockScreen_Activity through the starts and
 * broadcasts Robolectric records. broadcast sends an intent and idles the main looper so receivers
 * run before the asserts. callState sets the shadow telephony state before it sends the
 * phone-state broadcast. The static flags are reset first because they persist across tests.
 */
package com.talsabex.fingerprintlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The lock service, boot, calls and the start-lock entry. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		MainScreen_Activity.homeKeyMode = false;
		MainScreen_Activity.inCall = false;
	}

	@Test
	public void screenOffBringsUpTheLockScreenWhileTheServiceRuns() {
		ServiceController<MyLockService_Activity> service =
				Robolectric.buildService(MyLockService_Activity.class).create().startCommand(0, 1);
		broadcast(Intent.ACTION_SCREEN_OFF);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainScreen_Activity.class.getName(), started.getComponent().getClassName());
		// The lock screen must be started with FLAG_ACTIVITY_NEW_TASK, since the start comes from
		// outside an activity.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		service.destroy();
		// Once destroy has unregistered the receiver, a screen off starts nothing.
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void screenOffDuringACallShowsNoLockScreen() {
		// create alone registers the screen receiver; no start command is needed here.
		Robolectric.buildService(MyLockService_Activity.class).create();
		MainScreen_Activity.inCall = true;
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootStartsTheLockService() {
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(MyLockService_Activity.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void callsHideTheOverlayAndIdleBringsItBack() {
		// Grants READ_PHONE_STATE, which the phone-state broadcast requires of its receivers.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		MainScreen_Activity.homeKeyMode = true;
		Robolectric.setupActivity(MainScreen_Activity.class);
		View overlay = MainScreen_Activity.overlayView;
		// -1 marks the outgoing-call broadcast instead of a call state. Each case must hide the
		// overlay and set inCall, and an idle state must restore both.
		int[] calls = { TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, -1 };
		for (int call : calls) {
			if (call == -1) {
				broadcast("android.intent.action.NEW_OUTGOING_CALL");
			} else {
				callState(call);
			}
			assertEquals(View.INVISIBLE, overlay.getVisibility());
			assertFalse(views().contains(overlay));
			assertTrue(MainScreen_Activity.inCall);

			callState(TelephonyManager.CALL_STATE_IDLE);
			assertEquals(View.VISIBLE, overlay.getVisibility());
			assertTrue(views().contains(overlay));
			assertFalse(MainScreen_Activity.inCall);
		}
	}

	@Test
	public void startLockStartsTheServiceDisablesTheKeyguardAndCloses() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		boolean listed = false;
		for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
			// StartLockScreen_Activity must be among the package's launcher entries.
			listed |= entry.activityInfo.name.equals(StartLockScreen_Activity.class.getName());
		}
		assertTrue(listed);

		StartLockScreen_Activity start = Robolectric.setupActivity(StartLockScreen_Activity.class);
		assertEquals(MyLockService_Activity.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The activity exposes its keyguard lock, which must be disabled once setup ends.
		assertFalse(shadowOf(start.keyguardLock).isEnabled());
		assertTrue(start.isFinishing());
	}

	private void callState(int state) {
		// The state is set before the broadcast so the receiver reads the new value.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(app.getMainLooper()).idle();
	}

	private java.util.List<View> views() {
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}
}
