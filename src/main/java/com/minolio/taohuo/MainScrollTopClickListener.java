/*
 * Jumps back to row 0 of the list wrapped in MainActivity's productListView and hides the
 * back-to-top and open buttons at once.
 */
package com.minolio.taohuo;

import android.view.View;

class MainScrollTopClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainScrollTopClickListener(MainActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.productListView.mRefreshableView.setSelection(0);
		activity.backTopButton.setVisibility(View.GONE);
		activity.openButton.setVisibility(View.GONE);
	}

}
