/*
 * Runnable that calls WelcomeActivity.checkNetwork on whatever thread runs it.
 */
package com.minolio.taohuo;

class WelcomeInitRunnable implements Runnable {
	
	final WelcomeActivity activity;
	
	WelcomeInitRunnable(WelcomeActivity welcomeActivity) {
		activity=welcomeActivity;
	}

	@Override
	public void run() {
		activity.checkNetwork();
	}

}
