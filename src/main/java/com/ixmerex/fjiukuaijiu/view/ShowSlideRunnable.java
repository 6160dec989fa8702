/*
 * Runnable that sets the SlideHolder's slide state to 2 and makes its overlay view visible.
 */
package com.ixmerex.fjiukuaijiu.view;

import android.view.View;

class ShowSlideRunnable implements Runnable {

	final  SlideHolder holder;

	ShowSlideRunnable(SlideHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.slideState = 2;
		holder.overlayView.setVisibility(View.VISIBLE);
	}
}
