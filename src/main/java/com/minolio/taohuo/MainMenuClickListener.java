package com.minolio.taohuo;

import android.view.View;

class MainMenuClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	MainMenuClickListener(MainActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		// Toggles the shared slide holder, as MainOpenMenuClickListener also does.
		TabMainActivity.slideHolder.toggleSlide();
	}

}
