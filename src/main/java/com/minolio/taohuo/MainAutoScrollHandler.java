/*
 * Turns each timer message into one step of the banner gallery by feeding it a right D-pad key
 * code. Nothing happens while bannerGallery is null.
 */
package com.minolio.taohuo;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

class MainAutoScrollHandler extends Handler {

	final MainActivity activity;

	MainAutoScrollHandler(MainActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Simulates a right key press to advance the banner
		if (activity.bannerGallery != null) {
			activity.bannerGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}

		super.handleMessage(msg);
	}
}
