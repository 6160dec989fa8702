package com.ixmerex.fjiukuaijiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page title. A tap selects the page; an indicator under
 * the current tab follows the pager's scrolling, over an underline under all tabs.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private final int tabPadding, underlineHeight;
	private ViewPager pager;
	private int currentPosition, indicatorHeight;
	private float currentOffset;
	private int indicatorColor = 0xFF666666, underlineColor = 0x1A000000;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		float density = getResources().getDisplayMetrics().density;
		tabPadding = (int) (12 * density);
		indicatorHeight = (int) (3 * density);
		underlineHeight = Math.max(1, (int) density);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new PageListener());
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new TabClickListener(i));
			// Few tabs share the width; many keep their own widths and the strip scrolls.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
		}
		currentPosition = pager.getCurrentItem();
		currentOffset = 0;
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		underlineColor = getResources().getColor(resId);
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		paint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		// Between two pages the indicator lies between their tabs.
		float left = tab.getLeft(), right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (next != null && currentOffset > 0) {
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
	}

	final class TabClickListener implements OnClickListener {
		private final int position;

		TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(position);
		}
	}

	/** Moves the indicator with the pager and scrolls the strip to keep the current tab centred. */
	final class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
			}
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			currentOffset = 0;
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
