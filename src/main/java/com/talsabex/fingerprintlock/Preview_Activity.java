/*
 * Lock screen preview that applies the "Prefer" options: background, clock typeface, clock text
 * size and the required repeat count. It also shows the weekday and date, the time at resume, the
 * SIM operator name and the battery level. Pressing the thumb starts a fading lock icon and a
 * vertical rod sweep. onAnimationRepeat counts the sweep repeats only while touched is set, and
 * each release compares that count in onTouch. The battery receiver registered in onCreate is
 * removed in onDestroy.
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
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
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

/**
 * Lock screen preview. Holding the thumb image plays a rod sweep; lifting the finger after exactly
 * requiredCount repeats finishes the activity as an unlock. Any other count plays the denied
 * sound.
 */
public class Preview_Activity extends Activity implements View.OnTouchListener, Animation.AnimationListener {

	/**
	 * Holds only the most recent player. Each sound method replaces it, and every player releases
	 * itself in its own completion listener.
	 */
	MediaPlayer mp;
	ImageView thumb;
	ImageView rod;
	ImageView batterypic;
	ImageView lock;	
	Animation animation;
	int height, width;
	TextView day, hour, date;
	Appnext appnext;

	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	/**
	 * Set from "blink": "2" gives 3, "3" gives 5 and so on up to "8", which gives 15 (2 × value −
	 * 1). Any other value, including "bydefault", gives 3.
	 */
	int requiredCount;
	int doneCount = 0;
	/**
	 * True while the lock fade and rod sweep are running. imgblink and startrodmov set it and
	 * stopAnimation clears it, so a second ACTION_DOWN before the release does not restart the
	 * animations.
	 */
	boolean doneunlock = false;
	boolean done = false;
	boolean touched = false;
	
	TextView textBatteryLevel = null;
	/**
	 * Reassigned to the application context in both onCreate and onResume.
	 */
	static Context context;
boolean play;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();		
			
			appnext = new Appnext(this);
			appnext.setAppID("YOUR_APPNEXT_APP_ID");
			setContentView(R.layout.preview);		
			textBatteryLevel = (TextView) findViewById(R.id.batterytxtview);
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
			// state right after it is registered. Delivery runs on the main thread after onCreate
			// returns, so batterypic, assigned further down, is already set by then.
			registerBatteryLevelReceiver();			
			getNWInfo(context);

			prefs = getSharedPreferences("Prefer", Context.MODE_PRIVATE);
			editor = prefs.edit();
			String font_size = prefs.getString("fontsize", "bydefault");
			String font_style = prefs.getString("fontvalue", "bydefault");
			String blink_value = prefs.getString("blink", "bydefault");
			String background = prefs.getString("background", "bydefault");
			Display display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			// The height is in pixels and sets how far the rod travels (height / 3) in
			// startrodmov.
			height = display.getHeight();

			// Lets this window appear above the keyguard.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

			Resources res = getResources();
			RelativeLayout root = (RelativeLayout) findViewById(R.id.image);
			thumb = (ImageView) findViewById(R.id.thumb_img);
			thumb.setOnTouchListener(this);

			rod = (ImageView) findViewById(R.id.rod);
		batterypic = (ImageView) findViewById(R.id.batterypic);
		lock = (ImageView) findViewById(R.id.lock);
			
			// Values "0" to "7" pick background1 to background8. Any other value leaves the
			// layout's own background.
			if (background.equals("0"))
			{
				Drawable drawable = res.getDrawable(R.drawable.background1);
				root.setBackgroundDrawable(drawable);
			} else if (background.equals("1"))
			{
				Drawable drawable = res.getDrawable(R.drawable.background2);
				root.setBackgroundDrawable(drawable);
			} else if (background.equals("2"))
			{
				Drawable drawable = res.getDrawable(R.drawable.background3);
				root.setBackgroundDrawable(drawable);
			} else if (background.equals("3"))
			{
				Drawable drawable = res.getDrawable(R.drawable.background4);
				root.setBackgroundDrawable(drawable);
			} else if (background.equals("4"))
			{
				Drawable drawable = res.getDrawable(R.drawable.background5);
				root.setBackgroundDrawable(drawable);
			} else if (background.equals("5"))
			{
				Drawable drawable = res.getDrawable(R.drawable.background6);
				root.setBackgroundDrawable(drawable);
			} else if (background.equals("6"))
			{
				Drawable drawable = res.getDrawable(R.drawable.background7);
				root.setBackgroundDrawable(drawable);
			} else if (background.equals("7"))
			{
				Drawable drawable = res.getDrawable(R.drawable.background8);
				root.setBackgroundDrawable(drawable);
			}

			if (blink_value.equals("2"))
			{
				requiredCount = 3;
			} else if (blink_value.equals("3"))
			{
				requiredCount = 5;
			} else if (blink_value.equals("4"))
			{
				requiredCount = 7;
			} else if (blink_value.equals("5"))
			{
				requiredCount = 9;
			} else if (blink_value.equals("6"))
			{
				requiredCount = 11;
			} else if (blink_value.equals("7"))
			{
				requiredCount = 13;
			} else if (blink_value.equals("8"))
			{
				requiredCount = 15;
			} else
			{
				requiredCount = 3;
			}

			day = (TextView) findViewById(R.id.day);
			hour = (TextView) findViewById(R.id.hour);

			// Values "1" to "5" load fontstyle1 to fontstyle5 from assets for the day and hour
			// labels. Other values keep the layout typeface.
			if (font_style.equals("1"))
			{
				Typeface fonts = Typeface.createFromAsset(
						getAssets(),
						"fonts/fontstyle1.ttf");
				day.setTypeface(fonts);
				hour.setTypeface(fonts);
			} else if (font_style.equals("2"))
			{
				Typeface fonts = Typeface.createFromAsset(
						getAssets(),
						"fonts/fontstyle2.ttf");
				day.setTypeface(fonts);
				hour.setTypeface(fonts);
			} else if (font_style.equals("3"))
			{
				Typeface fonts = Typeface.createFromAsset(
						getAssets(),
						"fonts/fontstyle3.ttf");
				day.setTypeface(fonts);
				hour.setTypeface(fonts);
			} else if (font_style.equals("4"))
			{
				Typeface fonts = Typeface.createFromAsset(
						getAssets(),
						"fonts/fontstyle4.ttf");
				day.setTypeface(fonts);
				hour.setTypeface(fonts);
			} else if (font_style.equals("5"))
			{
				Typeface fonts = Typeface.createFromAsset(
						getAssets(),
						"fonts/fontstyle5.ttf");
				day.setTypeface(fonts);
				hour.setTypeface(fonts);
			}

			// Sizes go from 20 for "1" to 45 for "6" in steps of 5. setTextSize(float) treats
			// these as scaled pixels; other values keep the layout size.
			if (font_size.equals("1"))
			{
				day.setTextSize(20);
				hour.setTextSize(20);
			} else if (font_size.equals("2"))
			{
				day.setTextSize(25);
				hour.setTextSize(25);
			} else if (font_size.equals("3"))
			{
				day.setTextSize(30);
				hour.setTextSize(30);
			} else if (font_size.equals("4"))
			{
				day.setTextSize(35);
				hour.setTextSize(35);
			} else if (font_size.equals("5"))
			{
				day.setTextSize(40);
				hour.setTextSize(40);
			} else if (font_size.equals("6"))
			{
				day.setTextSize(45);
				hour.setTextSize(45);
			}
			Calendar cal = Calendar.getInstance();
			// A pattern of four or more M letters gives the full month name. The day label reads
			// short weekday, a bar, full month name and day of month.
			SimpleDateFormat month_date = new SimpleDateFormat("MMMMMMMMMM");
			String mMonth = month_date.format(cal.getTime());
			int mDay = cal.get(Calendar.DAY_OF_MONTH);

			// Week fetch;
			SimpleDateFormat sdf1 = new SimpleDateFormat("EEE");
			Date d = new Date();
			String dayOfTheWeek = sdf1.format(d);
			day.setText(dayOfTheWeek + " " + "|" + " " + mMonth + " " + mDay);

			// An extra "kill" equal to 1 closes the activity right after setup.
			if (getIntent() != null && getIntent().hasExtra("kill") && getIntent().getExtras().getInt("kill") == 1)
			{
				finish();
			}

		
	}

private void getNWInfo(Context context) {

	TelephonyManager telephonyManager  = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	String providerName = telephonyManager.getSimOperatorName();
	TextView textView = (TextView) findViewById(R.id.textView);
	// The operator name is padded with two leading spaces and a trailing newline to match the
	// battery text format.
	textView.setText("  "+providerName+"\n");

}
	private void setBatteryLevelText(String batteryLevelText) {
		textBatteryLevel.setText(batteryLevelText);
	}

	private BroadcastReceiver battery_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
			// Missing extras fall back to -1. A percentage is computed only when level >= 0 and
			// scale > 0, so a missing or zero scale gives 0 and no division by zero. For example,
			// level 7 with scale 8 gives 700 / 8 = 87 by integer division.
			final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

			final int percentage;
			Log.i("BatteryLevel", intent.getExtras().toString());
			if (present) {
				
				if (level >= 0 && scale > 0) {
					percentage = level * 100 / scale;
				} else {
					percentage = 0;
				}
// Ranges: 75 and up shows full, 50–74 shows 75, 25–49 shows 50, 10–24 shows 25, and below 10 shows
// empty. Every int falls in one branch, so 87 shows battery_100 and 0 shows battery_empty.
if ((percentage >= 75)) 
{
	batterypic.setImageResource(R.drawable.battery_100);
}
else if((percentage >= 50 && percentage < 75))
{
	batterypic.setImageResource(R.drawable.battery_75);
}
else if((percentage < 50 && percentage >= 25))
{
	batterypic.setImageResource(R.drawable.battery_50);
}
else if((percentage >= 10 && percentage < 25)) 
{
	batterypic.setImageResource(R.drawable.battery_25);
}
else if((percentage < 10))
{
	batterypic.setImageResource(R.drawable.battery_empty);
}
				String info = percentage + "%" + "\n";
				setBatteryLevelText(info);
			} else {
				setBatteryLevelText("Battery not present!!!");
			}

		}
	};

	private void registerBatteryLevelReceiver() {
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(battery_receiver, filter);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_MASK strips the pointer index bits. Only DOWN and UP are handled, and returning
		// true for every event keeps this view receiving the gesture up to its UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!doneunlock) {
				touched = true;
				Log.i("check", "touch");
				rod.setVisibility(View.VISIBLE);
				imgblink();
				startrodmov();
			}
			break;	

		case MotionEvent.ACTION_UP:
		{
			// Clearing touched first stops any late repeat callback from adding to doneCount after
			// the release.
			touched = false;
			rod.setVisibility(View.INVISIBLE);
			stopAnimation();
			stopimgblink();
			// Unlock needs the repeat count to match requiredCount exactly. Too few or too many
			// sweeps are denied, and the counter resets either way.
			if (doneCount == requiredCount) {
				Log.i("check", "count compared");
				vibrate();
				mpGranted();			
				finish();
			} else {
				// Vibration runs on both outcomes, so it gives feedback on release and does not
				// signal success.
				vibrate();
				mpDenied();
			}
			doneCount = 0;
		}
		}

		return true;
	};
	private void vibrate() {
		// Defaults to false only when "Prefer" lacks the key. The settings screen always writes
		// it, with a default of true.
		Boolean vibration = prefs.getBoolean("vibration", false);
		if (vibration) {
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
		}
	}
	@SuppressLint("SimpleDateFormat")
	private void time() {
		Date date = new Date();
		// Gives a 12-hour clock with an AM/PM marker. It is set only from onResume, so the label
		// does not update while the screen stays open.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
		String time = sdf.format(date);
		hour.setText(time);

	}
	public void imgblink()
	{
		doneunlock = true;
		// Fades the lock icon from opaque to transparent over 1200 ms. With an infinite repeat in
		// reverse mode it fades out and in until stopAnimation clears it.
		AlphaAnimation blinkanimation= new AlphaAnimation(1, 0); 
		blinkanimation.setDuration(1200); 
		lock.setAnimation(blinkanimation);
		lock.startAnimation(blinkanimation);
		
		blinkanimation.setInterpolator(new LinearInterpolator());
		blinkanimation.setRepeatCount(Animation.INFINITE); 
		blinkanimation.setRepeatMode(Animation.REVERSE); 
		Log.i("check", "blink");
	}
	public void startrodmov() {
		doneunlock = true;
		// Moves the rod down by a third of the screen height, 640 px on a 1920 px screen, in 900
		// ms per pass. Fifteen repeats in reverse mode give 16 passes, so onAnimationRepeat fires
		// at most 15 times per press. That matches the highest requiredCount. With requiredCount
		// 3, the finger must lift after the third repeat and before the fourth, a 900 ms window.
		animation = new TranslateAnimation(0, 0, 0, height / 3);
		animation.setDuration(900);
		animation.setFillAfter(false);
		animation.setRepeatCount(15);
		animation.setRepeatMode(TranslateAnimation.REVERSE);
		animation.setAnimationListener(this);
		rod.setAnimation(animation);
	
		mpBeep();
		rod.setVisibility(View.VISIBLE);

	}

	public void stopAnimation() {
		// Clearing doneunlock here lets the next ACTION_DOWN start a fresh gesture.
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
		if (touched) {
			// Each counted repeat also beeps, so with sound on the user can count passes by ear.
			// The first beep comes from startrodmov.
			doneCount++;
			Log.i("check", "value of donecount" + doneCount);mpBeep();
		}
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onBackPressed() {
		// onBackPressed tap behaviour
		if (appnext.isBubbleVisible())
			appnext.hideBubble();
		else{
			super.onBackPressed();
		}
	}
	
	public void mpBeep() {
		Boolean sound = prefs.getBoolean("sound", false);
		if (sound) {
			// Each beep creates a new player. Its completion listener stops and releases it, so
			// overlapping beeps each clean up their own instance.
			mp = MediaPlayer.create(Preview_Activity.this, R.raw.beep);
			mp.start();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					mp.release();
				}
			});
		}
	}

	

	public void mpGranted() {
		Boolean sound = prefs.getBoolean("sound", false);
		if (sound) {
			mp = MediaPlayer.create(Preview_Activity.this, R.raw.access_granted);
			mp.start();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					mp.release();
				}
			});
		}
	}

	public void mpDenied() {
		Boolean sound = prefs.getBoolean("sound", false);
		if (sound) {
			mp = MediaPlayer.create(Preview_Activity.this, R.raw.access_denied);
			mp.start();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					mp.release();
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with registerBatteryLevelReceiver in onCreate.
		unregisterReceiver(battery_receiver);
		super.onDestroy();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}
}
