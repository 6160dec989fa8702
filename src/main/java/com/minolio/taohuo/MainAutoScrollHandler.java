package com.minolio.taohuo;

import android.os.Handler;
import android.os.Message;

/**
 * Any message moves the banner one step. msg.what is ignored, and a null gallery skips the tick.
 */
class MainAutoScrollHandler extends Handler {

	final MainActivity activity;

	MainAutoScrollHandler(MainActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Simulates a right key press to advance the banner
		if (activity.bannerGallery != null) {
			activity.bannerGallery.onKeyDown(22, null);
		}

		super.handleMessage(msg);
	}
}
