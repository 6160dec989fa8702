/*
 * Opens ChaoZhiActivity under Robolectric with TestApi answers. It checks that the tab strip
 * mirrors AppConfig.categoryNames and that each ViewPager page is a ProductListFragment loading
 * its own source. It also checks how a page's loader treats missing network and bad bodies, and
 * when the back-to-top button shows. goods, next, restAt and scrollListener come from
 * MainActivityTest through the static import.
 */
package com.minolio.taohuo;

import static com.minolio.taohuo.MainActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixmerex.fjiukuaijiu.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class ChaoZhiActivityTest {

	static final String CATEGORY = "/view/tmzk19_9_api.php", ALL = "/lws/model/paiming.php?lei=sui";

	ChaoZhiActivity a;

	/** Opens 值得买 as the home shortcut does. */
	ChaoZhiActivity open() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ChaoZhiActivity.class).putExtra("title", "值得买");
		return a = Robolectric.buildActivity(ChaoZhiActivity.class, i).setup().get();
	}

	ProductListFragment page(int position) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". This
		// lookup gives the fragment for a position, or null while that page has not been created.
		return (ProductListFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	@Before
	public void setUp() throws Exception {
		TestApi.reset();
	}

	@Test
	public void oneTabPerCategoryATabTapSelectsItsPageWhichLoadsItsCategory() throws Exception {
		// Page 0 reads paiming.php and the category pages read CATEGORY. goods(5, 3) gives G5 to
		// G7, so cell 2 on page 7 is G7 with id 7.
		TestApi.answer("/lws/model/paiming.php", goods(1, 2));
		TestApi.answer(CATEGORY, goods(5, 3));
		open();
		assertEquals("值得买", ((TextView) a.findViewById(R.id.textTitle)).getText().toString());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals(AppConfig.categoryNames.length, tabs.getChildCount());
		for (int i = 0; i < tabs.getChildCount(); i++) {
			assertEquals(AppConfig.categoryNames[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		}
		TestApi.waitFor(() -> page(0) != null && page(0).gridView.mRefreshableView.getCount() == 2);
		assertNotNull(TestApi.requested(ALL));

		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// Tapping tab 7 selects page 7, which asks CATEGORY with the cid from
		// AppConfig.categoryIds[7].
		tabs.getChildAt(7).performClick();
		assertEquals(7, pager.getCurrentItem());
		TestApi.waitFor(() -> page(7) != null && page(7).gridView.mRefreshableView.getCount() == 3);
		assertNotNull(TestApi.requested(CATEGORY + "?cid=" + AppConfig.categoryIds[7]));

		GridView grid = page(7).gridView.mRefreshableView;
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent web = next(a, WebViewActivity.class);
		assertEquals("G7", web.getStringExtra("title"));
		assertEquals("7", web.getStringExtra("id"));
		assertTrue(web.getStringExtra("url").endsWith("&app_channel=Android&id=7"));
	}

	@Test
	public void pageLoaderKeepsOrClearsTheGridAsItsCommentsSay() throws Exception {
		// Offline, page 0 hides its loading bar without asking ALL.
		TestApi.online(false);
		open();
		ProductListFragment all = page(0);
		View loading = all.getView().findViewById(R.id.loading_bar);
		TestApi.waitFor(() -> loading.getVisibility() == View.GONE);
		assertEquals("offline: nothing asked", 0, TestApi.count(ALL));
		TestApi.online(true);
		// in order: a row missing a field (the rows before it stay), an empty body (kept), no "list" (cleared)
		String[] bodies = { goods(1, 3).replace("\"title\":\"G3\",", ""), "", "{\"data\":[]}" };
		int[] cells = { 2, 2, 0 };
		for (int i = 0; i < 3; i++) {
			TestApi.answer("/lws/model/paiming.php", bodies[i]);
			TestApi.pull(all.gridView, true);
			// Each pull shows loading_bar at once. Once it hides, the load is done and count(ALL)
			// has grown by one.
			assertEquals(View.VISIBLE, loading.getVisibility());
			TestApi.waitFor(() -> loading.getVisibility() == View.GONE);
			assertEquals(i + 1, TestApi.count(ALL));
			assertEquals(bodies[i], cells[i], all.gridView.mRefreshableView.getCount());
		}
	}

	@Test
	public void backTopShowsOnlyPastRowTwentyAndTakesThePageBackUp() throws Exception {
		TestApi.answer("/lws/model/paiming.php", goods(1, 60));
		open();
		ProductListFragment all = page(0);
		GridView grid = all.gridView.mRefreshableView;
		TestApi.waitFor(() -> grid.getCount() == 60);
		// Resting at row 20 keeps the button hidden and row 22 shows it. A fling hides it again,
		// and a tap scrolls to row 0 and hides it.
		restAt(grid, 20);
		assertEquals(View.GONE, all.backTopButton.getVisibility());
		restAt(grid, 22);
		assertEquals(View.VISIBLE, all.backTopButton.getVisibility());
		scrollListener(grid).onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		assertEquals(View.GONE, all.backTopButton.getVisibility());
		restAt(grid, 30);
		all.backTopButton.performClick();
		TestApi.waitFor(() -> grid.getFirstVisiblePosition() == 0);
		assertEquals(View.GONE, all.backTopButton.getVisibility());
	}
}
