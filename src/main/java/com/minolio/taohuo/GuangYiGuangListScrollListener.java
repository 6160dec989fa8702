/*
 * Handles endless paging and the back-to-top button for GuangYiGuangListActivity's list. Near the
 * end of the list onScroll starts a new LoadTask for the next page, but only in entryMode 0.
 * onScrollStateChanged shows the back-to-top button only while the list rests past row 20.
 */
package com.minolio.taohuo;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class GuangYiGuangListScrollListener implements OnScrollListener {
	
	final GuangYiGuangListActivity activity;
	
	GuangYiGuangListScrollListener(GuangYiGuangListActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 当滑到最后时进行翻页
		if (firstVisibleItem + visibleItemCount >= totalItemCount - 6) { // 还剩6行时加载

			// Example: with first visible 24, 10 visible and a total of 40, 34 >= 34, so the check
			// is met and these guards run next.
			if (totalItemCount == 0) {
				return;
			}
			if (totalItemCount < 20) { // 小于每页项目数，不需要加载更多
				return;
			}
			if (activity.loading) {
				return;
			}

			// Only entryMode 0 pages. In any other mode the list keeps what it has, even at its
			// end.
			if (activity.entryMode == 0) {
				// loadMode 2 is set and pageIndex is raised before the URL is built, so page 1
				// becomes "&page=2" on the activity's url.
				activity.loadMode = 2;
				activity.pageIndex++;
				// A new LoadTask is made each time because an AsyncTask instance can execute only
				// once.
				activity.loadTask = activity. new LoadTask();
				activity.loadTask.execute(new String[] { activity.url + "&page="
						+ activity.pageIndex });
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (view.getFirstVisiblePosition() > 20) {
				activity.backTopButton.setVisibility(View.VISIBLE);
			} else {
				activity.backTopButton.setVisibility(View.GONE);
			}
			System.out.println("停止...");
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			System.out.println("正在滑动...");
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			System.out.println("开始滚动...");
			activity.backTopButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
