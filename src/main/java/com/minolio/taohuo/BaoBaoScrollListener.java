/*
 * Drives endless paging and the back-to-top button for BaoBaoActivity's product list. onScroll
 * asks for the next page through a new LoadTask when the list nears its end, and
 * onScrollStateChanged shows the back-to-top button only while the list rests past row 20.
 */
package com.minolio.taohuo;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class BaoBaoScrollListener implements OnScrollListener {

	final BaoBaoActivity activity;

	BaoBaoScrollListener(BaoBaoActivity baoBaoActivity) {
		this.activity=baoBaoActivity;
	}

	// 滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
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

			// listMode 2 is set and pageIndex is raised before the URL is built, so page 1 turns
			// into "&page=2".
			activity.listMode = 2;
			activity.pageIndex = activity.pageIndex + 1;
			// A new LoadTask is made each time because an AsyncTask instance can execute only
			// once.
			activity.loadTask = activity. new LoadTask();
			activity.loadTask.execute(new String[] { activity.baseUrl + "&page="
					+ activity.pageIndex });
		}
	}

	// 滚动状态改变时调用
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
