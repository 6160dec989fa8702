/*
 * Scroll-state listener for the category grid that shows ProductListFragment's back-to-top button
 * only when scrolling stops past row 20. A fling hides the button, and a finger drag leaves it
 * unchanged.
 */
package com.minolio.taohuo;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ProductListScrollListener implements OnScrollListener {
	final ProductListFragment fragment;
	ProductListScrollListener(ProductListFragment fragment){
		this.fragment = fragment;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			System.out.println("正在滑动...");
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			// The test is strictly greater than 20. Row 21 at the top shows the button; row 20
			// hides it.
			if (view.getFirstVisiblePosition() > 20)
				this.fragment.backTopButton.setVisibility(View.VISIBLE);
			else
				this.fragment.backTopButton.setVisibility(View.GONE);
			System.out.println("停止...");
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			System.out.println("开始滚动...");
			// Hidden while flinging and shown again, if still past the threshold, on the next
			// IDLE.
			this.fragment.backTopButton.setVisibility(View.GONE);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
