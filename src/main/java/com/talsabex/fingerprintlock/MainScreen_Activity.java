/*
 * Shows a lock screen that unlocks when the user holds a finger on the thumb image for a set
 * number of animation cycles. onCreate inflates the layout either as a full-screen overlay added
 * through WindowManager (home-key mode) or as the activity's content. It then styles the screen
 * from the "Prefer" preferences and registers a battery receiver. Touch down starts a blinking
 * lock icon and a bouncing rod; each rod repeat during the touch increments doneCount. On release,
 * doneCount is compared with requiredCount to either remove the overlay and finish or deny. The
 * static overlay fields and flags are shared with the two receivers.
 */
package com.talsabex.fingerprintlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.appnextsdk.Appnext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainScreen_Activity extends Activity implements
		View.OnTouchListener, Animation.AnimationListener {
	TextView battery_level_text = null;
	Animation animation;
	ImageView lock, rod, thumb, batterypic;
	/**
	 * Static so IncomingCall_Activity can detach and reattach this same view during calls.
	 */
	static ViewGroup overlayView;
	static WindowManager windowManager;
	static int screenState;
	/**
	 * Decides in onCreate whether the screen is a WindowManager overlay or normal content; nothing
	 * in this class sets it to true.
	 */
	public static boolean homeKeyMode = false;
	/**
	 * True while the lock screen is up; the receivers only add or remove the overlay while it is
	 * set.
	 */
	public static boolean locked = false;
	public static boolean inCall = false;
	static long backPressStartTime = 0;
	/**
	 * Starts at 1024 by 1024; onCreate switches both sizes to MATCH_PARENT before adding the view
	 * in home-key mode. FLAG_NOT_TOUCH_MODAL lets touches outside the view reach the windows
	 * behind it.
	 */
	static WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
			1024, 1024, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
			WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
			PixelFormat.TRANSLUCENT);
	static Context context;
	static boolean pressed = false;
	SharedPreferences prefs;
	/**
	 * Number of rod animation repeats that must pass during one touch; derived from the "blink"
	 * preference.
	 */
	int requiredCount;
	SharedPreferences.Editor prefsEditor, editor;
	MediaPlayer mp;
	/**
	 * doneCount counts repeats in the current touch only and is reset on every release.
	 */
	int doneCount = 0, width, height;
	TextView day, hour;
	/**
	 * doneunlock stops a second ACTION_DOWN from restarting the animations mid-attempt; touched
	 * decides whether onAnimationRepeat counts.
	 */
	boolean doneunlock = false, play, done = false, touched = false;
	Appnext appnext;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		// homeKeyMode must be set before onCreate runs, since it is read only here to choose how
		// the view is attached.
		if (homeKeyMode) {
			windowManager = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.buttonBrightness = 0f;
			overlayView = (ViewGroup) getLayoutInflater().inflate(
					R.layout.main, null);
			getWindow().setAttributes(layoutParams);
			windowManager.addView(overlayView, layoutParams);
		} else {
			overlayView = (ViewGroup) getLayoutInflater().inflate(
					R.layout.main, null);
			setContentView(overlayView);
		}
		overlayView.bringToFront();
		overlayView.setFocusable(true);
		overlayView.setFocusableInTouchMode(true);
		// A long press on back is the other way out: a hold over 3800 ms between key down and key
		// up vibrates, removes the overlay and sends the task to the background. pressed keeps
		// key-repeat down events from resetting the start time.
		overlayView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					Log.i("BACK KEY", "BACK KEY DOWN");
					if (!pressed) {
						backPressStartTime = System.currentTimeMillis();
						pressed = true;
					}
					return true;
				}

				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					Log.i("BACK KEY", "BACK KEY UP");
					pressed = false;
					// Example: key down at time t and key up at t+4000 gives 4000 > 3800, so the
					// screen unlocks. Key up at t+3000 only clears pressed.
					if ((System.currentTimeMillis() - backPressStartTime) > 3800) {
						((Vibrator) getSystemService(VIBRATOR_SERVICE))
								.vibrate(500);
						locked = false;
						try {
							WindowManager wm = (WindowManager) getApplicationContext()
									.getSystemService(Context.WINDOW_SERVICE);
							wm.removeViewImmediate(overlayView);
							windowManager.removeViewImmediate(overlayView);
						} catch (IllegalArgumentException e) {

						}
						moveTaskToBack(true);
					}
					return true;
				}
				return false;
			}
		});

		// Receivers check this flag to decide whether to move the overlay; the kill extra at the
		// end of onCreate may clear it again.
		locked = true;
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		Resources res = getResources();
		Drawable drawable;
		RelativeLayout root = (RelativeLayout) overlayView
				.findViewById(R.id.image);
		prefs = getSharedPreferences("Prefer", Context.MODE_PRIVATE);
		editor = prefs.edit();
		prefsEditor = prefs.edit();
		// "bydefault" matches none of the branches below, so unset preferences keep the layout
		// defaults, except requiredCount, which falls back to 3.
		String font_size = prefs.getString("fontsize", "bydefault");
		String font_style = prefs.getString("fontvalue", "bydefault");
		String blink_value = prefs.getString("blink", "bydefault");
		String background = prefs.getString("background", "bydefault");


		registerBatteryLevelReceiver();
		getNWInfo(context);



		battery_level_text = (TextView) overlayView
				.findViewById(R.id.batterytxtview);
		thumb = (ImageView) overlayView.findViewById(R.id.thumb_img);
		thumb.setOnTouchListener(this);
		rod = (ImageView) overlayView.findViewById(R.id.rod);
		rod.setOnTouchListener(this);

		batterypic = (ImageView) overlayView.findViewById(R.id.batterypic);

		lock = (ImageView) overlayView.findViewById(R.id.lock);

		// Values "0" to "7" pick background1 to background8; any other value keeps the layout's
		// own background.
		if (background.equals("0")) {
			drawable = res.getDrawable(R.drawable.background1);
			root.setBackgroundDrawable(drawable);
		} else if (background.equals("1")) {
			drawable = res.getDrawable(R.drawable.background2);
			root.setBackgroundDrawable(drawable);
		} else if (background.equals("2")) {
			drawable = res.getDrawable(R.drawable.background3);
			root.setBackgroundDrawable(drawable);
		} else if (background.equals("3")) {
			drawable = res.getDrawable(R.drawable.background4);
			root.setBackgroundDrawable(drawable);
		} else if (background.equals("4")) {
			drawable = res.getDrawable(R.drawable.background5);
			root.setBackgroundDrawable(drawable);
		} else if (background.equals("5")) {
			drawable = res.getDrawable(R.drawable.background6);
			root.setBackgroundDrawable(drawable);
		} else if (background.equals("6")) {
			drawable = res.getDrawable(R.drawable.background7);
			root.setBackgroundDrawable(drawable);
		} else if (background.equals("7")) {
			drawable = res.getDrawable(R.drawable.background8);
			root.setBackgroundDrawable(drawable);
		} 

		

		// Each step adds 2: "2" gives 3, "3" gives 5, up to "8" giving 15. 15 equals the rod
		// animation's repeat count set in startrodmov, so the largest setting needs the full run.
		if (blink_value.equals("2")) {
			requiredCount = 3;
		} else if (blink_value.equals("3")) {
			requiredCount = 5;
		} else if (blink_value.equals("4")) {
			requiredCount = 7;
		} else if (blink_value.equals("5")) {
			requiredCount = 9;
		} else if (blink_value.equals("6")) {
			requiredCount = 11;
		} else if (blink_value.equals("7")) {
			requiredCount = 13;
		} else if (blink_value.equals("8")) {
			requiredCount = 15;
		} else
			requiredCount = 3;
		day = (TextView) overlayView.findViewById(R.id.day);
		hour = (TextView) overlayView.findViewById(R.id.hour);
		if (font_style.equals("1")) {
			Typeface fonts = Typeface.createFromAsset(getAssets(),
					"fonts/fontstyle1.ttf");
			day.setTypeface(fonts);
			hour.setTypeface(fonts);

		} else if (font_style.equals("2")) {
			Typeface fonts = Typeface.createFromAsset(getAssets(),
					"fonts/fontstyle2.ttf");
			day.setTypeface(fonts);
			hour.setTypeface(fonts);
		} else if (font_style.equals("3")) {
			Typeface fonts = Typeface.createFromAsset(getAssets(),
					"fonts/fontstyle3.ttf");
			day.setTypeface(fonts);
			hour.setTypeface(fonts);
		} else if (font_style.equals("4")) {
			Typeface fonts = Typeface.createFromAsset(getAssets(),
					"fonts/fontstyle4.ttf");
			day.setTypeface(fonts);
			hour.setTypeface(fonts);
		} else if (font_style.equals("5")) {
			Typeface fonts = Typeface.createFromAsset(getAssets(),
					"fonts/fontstyle5.ttf");
			day.setTypeface(fonts);
			hour.setTypeface(fonts);
		}
		// Sizes run from 20 to 45 sp in steps of 5; other values keep the layout size.
		if (font_size.equals("1")) {
			day.setTextSize(20);
			hour.setTextSize(20);
		} else if (font_size.equals("2")) {
			day.setTextSize(25);
			hour.setTextSize(25);
		} else if (font_size.equals("3")) {
			day.setTextSize(30);
			hour.setTextSize(30);
		} else if (font_size.equals("4")) {
			day.setTextSize(35);
			hour.setTextSize(35);
		} else if (font_size.equals("5")) {
			day.setTextSize(40);
			hour.setTextSize(40);
		} else if (font_size.equals("6")) {
			day.setTextSize(45);
			hour.setTextSize(45);
		}

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat month_date = new SimpleDateFormat("MMMMMMMMMM");
		String mMonth = month_date.format(cal.getTime());
		int mDay = cal.get(Calendar.DAY_OF_MONTH);
		SimpleDateFormat sdf1 = new SimpleDateFormat("EEE");
		Date d = new Date();
		String dayOfTheWeek = sdf1.format(d);

		// Shows the abbreviated weekday, a bar, the full month name and the day of month; the time
		// text is filled separately in onResume.
		day.setText(dayOfTheWeek + " " + "|" + " " + mMonth + " " + mDay);

		// A launch carrying extra "kill" equal to 1 unlocks and closes at once, first removing the
		// overlay in home-key mode.
		if (getIntent() != null) {
			if (getIntent().hasExtra("kill"))
				if (getIntent().getExtras().getInt("kill") == 1) {
					locked = false;
					if (homeKeyMode)
						windowManager.removeView(overlayView);
					finish();
				}
		}

	}

	/**
	 * Puts the SIM operator name into the textView with two leading spaces and a trailing newline.
	 */
	private void getNWInfo(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operatorName = telephonyManager.getSimOperatorName();
		TextView textView = (TextView) overlayView.findViewById(R.id.textView);
		textView.setText("  " + operatorName + "\n");

	}

	private void setBatteryLevelText(String text) {
		battery_level_text.setText(text);
	}

	private void registerBatteryLevelReceiver() {
		IntentFilter batteryLevelFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(battery_receiver, batteryLevelFilter);
	}

	/**
	 * Runs for each battery change while registered, from registerBatteryLevelReceiver in onCreate
	 * until onDestroy.
	 */
	private BroadcastReceiver battery_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean present = intent
					.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
			int level_scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int level_raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int level = 0;
			Log.i("BatteryLevel", intent.getExtras().toString());
			if (present) {
				if (level_raw >= 0 && level_scale > 0) {
					// Integer percentage: raw 45 on scale 100 gives 45, which falls in the 25 to
					// 49 band and shows battery_50. If either extra is missing (-1), level stays 0
					// and the empty icon is shown.
					level = (level_raw * 100) / level_scale;
				}
				if (level >= 75) {
					batterypic.setImageResource(R.drawable.battery_100);

				} else if (level >= 50 && level < 75) {
					batterypic.setImageResource(R.drawable.battery_75);

				} else if (level < 50 && level >= 25) {
					batterypic.setImageResource(R.drawable.battery_50);

				} else if (level >= 10 && level < 25) {
					batterypic.setImageResource(R.drawable.battery_25);

				} else if (level < 10) {
					batterypic.setImageResource(R.drawable.battery_empty);

				}
				//Show battery level 
				String info = level + "%\n";
				setBatteryLevelText(info);
				
			} else {
				setBatteryLevelText("Battery not present!!!");
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking drops the pointer-index bits, so multi-touch down and up events compare equal to
		// the plain actions.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Both thumb and rod send touches here; only a down with no attempt running starts the
		// animations.
		if (action == MotionEvent.ACTION_DOWN && !doneunlock) {
			touched = true;
			Log.i("check", "touch");
			rod.setVisibility(View.VISIBLE);
			imgblink();
			startrodmov();
		}
		if (action == MotionEvent.ACTION_UP) {
			touched = false;
			rod.setVisibility(View.INVISIBLE);
			stopAnimation();
			stopimgblink();
			// Needs an exact match. With requiredCount 5 and 900 ms per cycle, the fifth repeat
			// comes near 4.5 s and the sixth near 5.4 s, so the release must fall between them.
			// Releasing early or late both go to the denied branch.
			if (doneCount == requiredCount) {
				vibrate();
				mpGranted();
				locked = false;
				try {
					overlayView.setVisibility(View.INVISIBLE);
					WindowManager wm = (WindowManager) getApplicationContext()
							.getSystemService(Context.WINDOW_SERVICE);

					wm.removeView(overlayView);
					// Wrapped in a try because removing a view that is not attached, as in content
					// mode, throws IllegalArgumentException.
					windowManager.removeView(overlayView);
				} catch (IllegalArgumentException e) {

					
				}
				
				moveTaskToBack(true);
				finish();
				
			} else {
				vibrate();
				mpDenied();
				
				
			}

			// Reset on every release so the next attempt counts from zero.
			doneCount = 0;
		}
		return true;
	}

	private void vibrate() {
		Boolean vibration = prefs.getBoolean("vibration", false);
		if (vibration) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(500);
		}

	}

	@SuppressLint("SimpleDateFormat")
	private void time() {
		Date date = new Date();
		// 12-hour clock with an AM/PM marker; it is set only from onResume, so it shows the time
		// when the screen was last resumed.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
		String time = sdf.format(date);
		hour.setText(time);
	}

	public void imgblink() {
		doneunlock = true;
		AlphaAnimation blinkanimation = new AlphaAnimation(1, 0); // Change
																	// alpha
																	// from fully
																	// visible
																	// to
																	// invisible
		blinkanimation.setDuration(900);
		lock.setAnimation(blinkanimation);
		lock.startAnimation(blinkanimation);
		blinkanimation.setInterpolator(new LinearInterpolator()); // do not
																	// alter
																	// animation
																	// rate
		blinkanimation.setRepeatCount(Animation.INFINITE); // Repeat animation
															// infinitely
		blinkanimation.setRepeatMode(Animation.REVERSE);
		Log.i("check", "blink");
	}

	public void startrodmov() {
		doneunlock = true;
		// Moves the rod down by a third of the display height and back in REVERSE mode, 900 ms per
		// leg; repeat count 15 allows at most 15 onAnimationRepeat calls per touch.
		animation = new TranslateAnimation(0, 0, 0, height / 3);
		animation.setDuration(900);
		animation.setFillAfter(false);
		animation.setRepeatCount(15);
		animation.setRepeatMode(Animation.REVERSE);
		// This activity is the listener so that onAnimationRepeat can count cycles.
		animation.setAnimationListener(this);
		rod.setAnimation(animation);
		mpBeep();
		rod.setVisibility(View.VISIBLE);
	}

	public void stopAnimation() {
		// Clearing doneunlock re-arms ACTION_DOWN for the next attempt.
		doneunlock = false;
		rod.clearAnimation();
		lock.clearAnimation();
	}

	public void stopimgblink() {

	}

	@Override
	public void onResume() {
		time();
		context = getApplicationContext();
		super.onResume();
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Repeats that arrive after the finger is lifted are not counted.
		if (touched) {
			doneCount++;

			Log.i("check", "value of donecount" + doneCount);
			mpBeep();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Left empty so the normal back action does nothing; back only unlocks through the long-press
	 * key listener.
	 */
	public void onBackPressed() {
	}

	// sounds
	public void mpBeep() {
		 // Each call creates a new player, but only when the "sound" preference is on; the
		 // completion listener stops and releases that player.
		 Boolean sound = prefs.getBoolean("sound", false);
		    if( sound ) {
		mp = MediaPlayer.create(this, R.raw.beep);
		mp.start();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.stop();
				mp.release();

			}
		});
		    }
	}

	public void mpGranted()
	{
		Boolean sound = prefs.getBoolean("sound", false);
	    if( sound ) {
		mp = MediaPlayer.create(this, R.raw.access_granted);
		mp.start();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.stop();
				mp.release();
			}
		});
	    }
	}

	public void mpDenied()
	{
		Boolean sound = prefs.getBoolean("sound", false);
		if( sound ) {
			mp = MediaPlayer.create(this, R.raw.access_denied);
			mp.start();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					mp.release();
				}
			});
		}
	}
	public void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(battery_receiver);
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
