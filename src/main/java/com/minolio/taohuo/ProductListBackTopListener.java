/*
 * Click handler for ProductListFragment's back-to-top button that jumps the product grid to row 0
 * and hides the button.
 */
package com.minolio.taohuo;

import android.view.View;

class ProductListBackTopListener implements View.OnClickListener {
	final ProductListFragment fragment;
	ProductListBackTopListener(ProductListFragment fragment){
		this.fragment = fragment;
	}
	public void onClick(View v) {
		this.fragment.gridView.mRefreshableView.setSelection(0);
		this.fragment.backTopButton.setVisibility(View.GONE);
	}

}
