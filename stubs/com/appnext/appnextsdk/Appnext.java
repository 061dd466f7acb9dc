/*
 * Context and app ID go unused here.
 */
package com.appnext.appnextsdk;

import android.content.Context;

/**
 * Stand-in for the Appnext ad SDK, an ad service that is not rebuilt here. It shows no ads: it
 * only keeps whether the ad bubble is shown.
 */
public class Appnext {

	private boolean bubbleVisible;

	public Appnext(Context context) {
	}

	public void setAppID(String appId) {
	}

	public void showBubble() {
		bubbleVisible = true;
	}

	public void hideBubble() {
		bubbleVisible = false;
	}

	public boolean isBubbleVisible() {
		return bubbleVisible;
	}
}
