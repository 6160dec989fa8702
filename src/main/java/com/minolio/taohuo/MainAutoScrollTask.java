/*
 * Timer task that sends an empty message with what = 1 to MainActivity's handler on each run.
 */
package com.minolio.taohuo;

import java.util.TimerTask;

class MainAutoScrollTask extends TimerTask {

	final MainActivity activity;

	MainAutoScrollTask(MainActivity activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1);
	}

}
