/*
 * Pins the direction convention of ScrollHelper.canScrollHorizontal and canScrollVertical on real
 * views built in a Robolectric activity: a ViewPager, a HorizontalScrollView, a WebView and a
 * plain TextView. Each test first puts the view in a known state (no adapter or no child, a
 * current page, a scroll offset) and then asserts the answer for each direction it cares about.
 */
package com.ixmerex.fjiukuaijiu.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** canScrollHorizontal: -1 asks for content past the far edge, +1 whether the view left its start. */
@RunWith(RobolectricTestRunner.class)
public class ScrollHelperTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void viewPagerAnswersByPage() {
		ViewPager pager = new ViewPager(activity);
		// Without an adapter the pager has no pages to move toward.
		assertFalse(ScrollHelper.canScrollHorizontal(pager, -1));
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				return position;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return false;
			}
		});
		// Three pages with page 0 current: there are pages ahead for -1 and none behind for +1.
		// setCurrentItem(2) reverses both answers.
		assertTrue(ScrollHelper.canScrollHorizontal(pager, -1));
		assertFalse(ScrollHelper.canScrollHorizontal(pager, 1));
		pager.setCurrentItem(2);
		assertFalse(ScrollHelper.canScrollHorizontal(pager, -1));
		assertTrue(ScrollHelper.canScrollHorizontal(pager, 1));
		// A pager gives no vertical scroll.
		assertFalse(ScrollHelper.canScrollVertical(pager, 1));
	}

	@Test
	public void horizontalScrollViewAnswersByOffset() {
		HorizontalScrollView scroll = new HorizontalScrollView(activity);
		// A 300-wide viewport with no child has nothing to scroll.
		scroll.layout(0, 0, 300, 100);
		assertFalse(ScrollHelper.canScrollHorizontal(scroll, -1));
		View child = new View(activity);
		scroll.addView(child, new ViewGroup.LayoutParams(500, 100));
		// The 500-wide child leaves 200 pixels to scroll. scrollTo(200, 0) uses all of them, so -1
		// turns false and +1 turns true.
		child.layout(0, 0, 500, 100);
		assertTrue(ScrollHelper.canScrollHorizontal(scroll, -1));
		assertFalse(ScrollHelper.canScrollHorizontal(scroll, 1));
		scroll.scrollTo(200, 0);
		assertFalse(ScrollHelper.canScrollHorizontal(scroll, -1));
		assertTrue(ScrollHelper.canScrollHorizontal(scroll, 1));
	}

	@Test
	public void webViewAndUnknownClass() {
		WebView web = new WebView(activity);
		web.layout(0, 0, 300, 100);
		// The WebView answers +1 only after it has left its start, here at scrollX 40, and reports
		// no vertical room for -1.
		assertFalse(ScrollHelper.canScrollHorizontal(web, 1));
		web.scrollTo(40, 0);
		assertTrue(ScrollHelper.canScrollHorizontal(web, 1));
		assertFalse(ScrollHelper.canScrollVertical(web, -1));

		// TextView stands for a class with no matching handler: both directions answer false even
		// after the same 40-pixel offset.
		TextView text = new TextView(activity);
		text.scrollTo(40, 0);
		assertFalse(ScrollHelper.canScrollHorizontal(text, 1));
		assertFalse(ScrollHelper.canScrollVertical(text, 1));
	}
}
