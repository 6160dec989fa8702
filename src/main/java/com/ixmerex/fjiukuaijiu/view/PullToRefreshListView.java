package com.ixmerex.fjiukuaijiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The list's first header row is its own refresh row (not selectable, so it takes no taps):
 * a running pull-down refresh shows there, scrolling with the rows, instead of in the header
 * above the list. Headers the screens add come after it.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	// Set while the base constructor builds the list, so it takes no initializer.
	private TextView refreshingLabel;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The XML's divider, selector, cacheColorHint … apply to the list itself.
		ListView list = new ListView(context, attrs);
		list.setId(android.R.id.list);
		FrameLayout row = new FrameLayout(context);
		refreshingLabel = newLabel(context, "正在载入…");
		refreshingLabel.setVisibility(GONE);
		row.addView(refreshingLabel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, loadingSize));
		list.addHeaderView(row, null, false);
		return list;
	}

	@Override
	void showRefreshing(boolean start) {
		if (!start) {
			super.showRefreshing(false);
			return;
		}
		refreshingLabel.setVisibility(VISIBLE);
		smoothScrollTo(0);
	}

	@Override
	void hideRefreshing() {
		refreshingLabel.setVisibility(GONE);
		super.hideRefreshing();
	}
}
