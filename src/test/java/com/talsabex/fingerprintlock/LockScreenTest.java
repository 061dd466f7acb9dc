/*
 * Drives Preview_Activity and MainScreen_Activity with a fake carrier, fixed media info, stored
 * display choices and sticky battery broadcasts. scan touches the thumb, calls the screen's
 * onAnimationRepeat once per sweep and then lifts, so the unlock count is tested without running
 * animations. Two lock modes are covered: the content view, and the overlay that home-key mode
 * adds to the window manager, which views reads back.
 */
package com.talsabex.fingerprintlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

/** The preview, the lock screen in both modes, and the emergency exit. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Every data source gets media info of 100 and 0, so the shadow player can load the access
		// sounds without real files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// The carrier name feeds the "  Carrier\n" line that assertDisplay expects.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Carrier");
		// What Preferences_Activity copies into "Prefer": 5 sweeps, background 5, font 2, 30 sp.
		app.getSharedPreferences("Prefer", 0).edit().putString("blink", "3").putString("background", "4")
				.putString("fontvalue", "2").putString("fontsize", "3")
				.putBoolean("sound", true).putBoolean("vibration", true).commit();
		// These static flags outlive activities, so each test starts in content mode and outside a
		// call.
		MainScreen_Activity.homeKeyMode = false;
		MainScreen_Activity.inCall = false;
	}

	@Test
	public void previewShowsTheChoicesAndUnlocksAtTheExactSweepCount() {
		Preview_Activity preview = Robolectric.setupActivity(Preview_Activity.class);
		assertDisplay(preview);
		TextView day = preview.findViewById(R.id.day);
		assertTrue(day.getText().toString(), day.getText().toString().matches("\\w{3} \\| \\w+ \\d{1,2}"));
		assertTrue(text(preview, R.id.hour).matches("\\d\\d:\\d\\d [AP]M"));
		// Compares the day's pixel size with 30 sp converted through this display's metrics, to a
		// hundredth.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
				preview.getResources().getDisplayMetrics()), day.getTextSize(), 0.01);
		assertNotEquals(((TextView) preview.findViewById(R.id.textView)).getTypeface(), day.getTypeface());
		assertEquals(R.drawable.background5,
				shadowOf(preview.findViewById(R.id.image).getBackground()).getCreatedFromResId());

		// Four sweeps, one short of the five stored, must deny: the screen stays, plays
		// access_denied and vibrates.
		scan(preview, preview.findViewById(R.id.thumb_img), 4);
		assertFalse(preview.isFinishing());
		assertPlayed(preview.mp, R.raw.access_denied);
		assertTrue(shadowOf((Vibrator) preview.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		// Exactly five sweeps in one touch finish the screen and play access_granted.
		scan(preview, preview.findViewById(R.id.thumb_img), 5);
		assertTrue(preview.isFinishing());
		assertPlayed(preview.mp, R.raw.access_granted);
	}

	@Test
	public void batteryBandsAndAbsentBattery() {
		Preview_Activity preview = Robolectric.setupActivity(Preview_Activity.class);
		// Each row pairs a percentage with its expected icon. battery sends twice the percentage
		// over a scale of 200, so 60 becomes 120 of 200 and must still read "60%".
		int[][] bands = { { 100, R.drawable.battery_100 }, { 60, R.drawable.battery_75 },
				{ 15, R.drawable.battery_25 }, { 5, R.drawable.battery_empty } };
		for (int[] band : bands) {
			battery(band[0] * 2, 200);
			assertEquals(band[0] + "%\n", text(preview, R.id.batterytxtview));
			assertEquals(band[1], batteryIcon(preview));
		}
		// A broadcast marked not present replaces the sticky one and must switch the text to the
		// absent message.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, false));
		shadowOf(preview.getMainLooper()).idle();
		assertEquals("Battery not present!!!", text(preview, R.id.batterytxtview));
	}

	@Test
	public void lockScreenAsContentUnlocksAtTheExactSweepCount() {
		MainScreen_Activity lock = Robolectric.setupActivity(MainScreen_Activity.class);
		assertDisplay(lock);
		// In content mode overlayView is still attached, but not through the window manager's
		// added views.
		assertTrue(MainScreen_Activity.overlayView.isAttachedToWindow());
		assertFalse(views().contains(MainScreen_Activity.overlayView));

		scan(lock, lock.findViewById(R.id.thumb_img), 3);
		assertFalse(lock.isFinishing());
		assertPlayed(lock.mp, R.raw.access_denied);

		scan(lock, lock.findViewById(R.id.thumb_img), 5);
		assertTrue(lock.isFinishing());
		assertPlayed(lock.mp, R.raw.access_granted);
	}

	@Test
	public void homeKeyModeShowsAnOverlayThatUnlockRemoves() {
		MainScreen_Activity.homeKeyMode = true;
		MainScreen_Activity lock = Robolectric.setupActivity(MainScreen_Activity.class);
		View overlay = MainScreen_Activity.overlayView;
		assertTrue(views().contains(overlay));
		assertEquals("  Carrier\n", ((TextView) overlay.findViewById(R.id.textView)).getText().toString());

		// In this mode the overlay's own thumb is touched; unlocking removes the overlay and
		// clears the static locked flag.
		scan(lock, overlay.findViewById(R.id.thumb_img), 5);
		assertFalse(views().contains(overlay));
		assertFalse(MainScreen_Activity.locked);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void killExtraClosesTheLockScreenWithoutLeavingItsOverlay() {
		MainScreen_Activity.homeKeyMode = true;
		// A "kill" extra of 1 in the start intent makes the screen finish during setup.
		MainScreen_Activity lock = Robolectric.buildActivity(MainScreen_Activity.class,
				new Intent(app, MainScreen_Activity.class).putExtra("kill", 1)).setup().get();
		assertTrue(lock.isFinishing());
		assertFalse(views().contains(MainScreen_Activity.overlayView));
	}

	@Test
	public void holdingBackOverTheOverlayLongerThan38SecondsRemovesIt() throws InterruptedException {
		MainScreen_Activity.homeKeyMode = true;
		MainScreen_Activity lock = Robolectric.setupActivity(MainScreen_Activity.class);
		View overlay = MainScreen_Activity.overlayView;
		Vibrator vibrator = (Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE);

		// A short back press neither removes the overlay nor vibrates.
		overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(views().contains(overlay));
		assertFalse(shadowOf(vibrator).isVibrating());

		overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Holds back for 3.9 s of real time between down and up; this long hold must remove the
		// overlay and vibrate.
		Thread.sleep(3900);
		overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(views().contains(overlay));
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	/** The battery broadcast, sticky as Android sends it, reaches the screen after its onCreate. */
	private void battery(int level, int scale) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_PRESENT, true)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale));
		// Idling the main looper delivers the broadcast to the registered receiver before the
		// views are read.
		shadowOf(app.getMainLooper()).idle();
	}

	private void assertDisplay(Activity screen) {
		battery(45, 100);
		// Looks up from the image's root view, so the same ids resolve in the activity and in the
		// overlay.
		View root = screen.findViewById(R.id.image).getRootView();
		assertEquals("  Carrier\n", ((TextView) root.findViewById(R.id.textView)).getText().toString());
		assertEquals("45%\n", ((TextView) root.findViewById(R.id.batterytxtview)).getText().toString());
		// 45 of 100 must choose battery_50; the band test shows 60 giving battery_75 and 15 giving
		// battery_25.
		assertEquals(R.drawable.battery_50, batteryIcon(screen));
	}

	/** Holds the view, lets the rod sweep the given number of times, and lifts the finger. */
	private static void scan(Activity screen, View thumb, int sweeps) {
		thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The screen is itself the animation listener, and each repeat call counts one sweep of
		// the rod.
		for (int i = 0; i < sweeps; i++) {
			((android.view.animation.Animation.AnimationListener) screen).onAnimationRepeat(null);
		}
		thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private void assertPlayed(MediaPlayer player, int sound) {
		// The sound is expected as an android.resource URI built from the package name and the raw
		// resource id.
		assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
				shadowOf(player).getDataSource());
	}

	private static int batteryIcon(Activity screen) {
		ImageView icon = screen.findViewById(R.id.image).getRootView().findViewById(R.id.batterypic);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private java.util.List<View> views() {
		// The shadow window manager records views added through addView, while content views never
		// appear there.
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}
}
