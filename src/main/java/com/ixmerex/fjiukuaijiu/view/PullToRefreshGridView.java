package com.ixmerex.fjiukuaijiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// The XML's numColumns, spacing, selector … apply to the grid itself.
		GridView grid = new GridView(context, attrs);
		grid.setId(android.R.id.list);
		return grid;
	}
}
