package com.ixmerex.fjiukuaijiu.view;

import android.view.View;

class ShowSlideRunnable implements Runnable {

	final  SlideHolder holder;

	ShowSlideRunnable(SlideHolder hl) {
		this.holder = hl;
	}

	@Override
	public void run() {
		// State 2 goes with a visible overlay; HideSlideRunnable undoes both changes.
		holder.slideState = 2;
		holder.overlayView.setVisibility(View.VISIBLE);
	}
}
