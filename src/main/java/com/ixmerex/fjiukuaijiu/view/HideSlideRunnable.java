/*
 * Runnable that sets the SlideHolder's slide state to 0 and hides its overlay view.
 */
package com.ixmerex.fjiukuaijiu.view;

import android.view.View;

class HideSlideRunnable implements Runnable {

	final SlideHolder holder;

	HideSlideRunnable(SlideHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.slideState = 0;
		holder.overlayView.setVisibility(View.GONE);
	}
}
