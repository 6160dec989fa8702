/*
 * Runs on the UI thread to replace the welcome screen: it starts TabMainActivity, finishes the
 * welcome activity, then sets the custom enter and exit animations.
 */
package com.minolio.taohuo;

import android.content.Intent;

class LaunchMainRunnable implements Runnable {

	final WelcomeDelayRunnable parent;

	LaunchMainRunnable(WelcomeDelayRunnable welcomeDelayRunnable) {
		parent=welcomeDelayRunnable;
	}

	@Override
	public void run() {

		Intent intent = new Intent();
		intent.setClass(this.parent.activity, TabMainActivity.class);
		this.parent.activity.startActivity(intent);
		this.parent.activity.finish();
		// Called after startActivity and finish so that these animations apply to this switch.
		this.parent.activity.overridePendingTransition(R.anim.hyperspace_in,
				R.anim.my_scale_action);

	}

}
