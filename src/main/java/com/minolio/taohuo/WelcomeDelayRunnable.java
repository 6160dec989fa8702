/*
 * Moves the switch to the main screen onto the UI thread by posting a LaunchMainRunnable.
 */
package com.minolio.taohuo;

class WelcomeDelayRunnable implements Runnable {
	
	final WelcomeActivity activity;
	
	WelcomeDelayRunnable(WelcomeActivity welcomeActivity) {
		activity=welcomeActivity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new LaunchMainRunnable(this));
	}

}
