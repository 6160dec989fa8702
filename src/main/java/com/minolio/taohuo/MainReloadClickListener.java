package com.minolio.taohuo;

import android.view.View;

class MainReloadClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainReloadClickListener(MainActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		// Toggles the shared slide holder, as MainRefreshClickListener also does.
		TabMainActivity.slideHolder.toggleSlide();
	}

}
