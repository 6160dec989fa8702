package com.minolio.taohuo;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	MainRefreshClickListener(MainActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		// Toggles the shared slide holder, as MainReloadClickListener also does.
		TabMainActivity.slideHolder.toggleSlide();
	}

}
