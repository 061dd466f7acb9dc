/*
 * Static helpers that build view, send and mail intents for the settings' links and start them.
 * Store pages go through open, searches through search and then open, and every path ends in
 * start. start adds FLAG_ACTIVITY_NEW_TASK, because a context that is not an activity cannot start
 * one without it.
 */
package com.talsabex.fingerprintlock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The settings' links: the store, feedback mail and sharing. The settings hand in the application
 * context, so each intent starts as a new task.
 */
public class Settings_utility_Activity {

	static final String STORE_DETAILS = "market://details?id=";
	static final String STORE_SEARCH = "market://search?q=";

	public static void rate(Context context) {
		open(context, Uri.parse(STORE_DETAILS + context.getPackageName()));
	}

	public static void feedback(Context context) {
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		i.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + context.getString(R.string.app_name));
		start(context, i);
	}

	public static void moreapps(Context context, String developer) {
		search(context, "pub:" + developer);
	}

	public static void share(Context context) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " "
				+ "https://play.google.com/store/apps/details?id=" + context.getPackageName());
		// start flags and launches the chooser; the send intent only travels inside it.
		start(context, Intent.createChooser(i, context.getString(R.string.share)));
	}

	public static void parallaxbirds(Context context) {
		search(context, context.getString(R.string.parallaxbirds));
	}

	public static void fishocean(Context context) {
		search(context, context.getString(R.string.fishocean));
	}

	public static void voicelock(Context context) {
		search(context, context.getString(R.string.voicelock));
	}

	public static void firefly(Context context) {
		search(context, context.getString(R.string.firefly));
	}

	private static void search(Context context, String query) {
		// Uri.encode escapes the space and the colon, so "Voice Lock" becomes Voice%20Lock in the
		// query.
		open(context, Uri.parse(STORE_SEARCH + Uri.encode(query)));
	}

	private static void open(Context context, Uri uri) {
		start(context, new Intent(Intent.ACTION_VIEW, uri));
	}

	private static void start(Context context, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
