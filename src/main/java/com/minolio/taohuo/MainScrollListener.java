/*
 * Shows MainActivity's back-to-top and open buttons only while the list rests with its first
 * visible row past position 5. Both buttons are hidden during a fling. onScroll takes no action.
 */
package com.minolio.taohuo;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class MainScrollListener implements OnScrollListener {

	final MainActivity activity;

	MainScrollListener(MainActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Example: resting with first visible row 6 shows both buttons, and resting at 5 or
			// less hides both.
			if (view.getFirstVisiblePosition() > 5) {
				activity.backTopButton.setVisibility(View.VISIBLE);
				activity.openButton.setVisibility(View.VISIBLE);
			} else {
				activity.backTopButton.setVisibility(View.GONE);
				activity.openButton.setVisibility(View.GONE);
			}
			System.out.println("停止...");
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			System.out.println("正在滑动...");
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			System.out.println("开始滚动...");
			// The buttons stay hidden until the list comes to rest and the idle check runs again.
			activity.backTopButton.setVisibility(View.GONE);
			activity.openButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
