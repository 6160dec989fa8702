package com.minolio.taohuo;

import android.view.View;

class MainOpenMenuClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainOpenMenuClickListener(MainActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		// Toggles the shared slide holder, as MainMenuClickListener also does.
		TabMainActivity.slideHolder.toggleSlide();
	}

}
