/*
 * Tests GuangYiGuangListActivity, launched with url and title extras. It loads goods pages into a
 * pull-to-refresh grid, opens items and similar goods, and pages on as the grid nears its end. It
 * also shows a back-to-top button and reloads from a filter popup. launch() builds the screen and
 * takes its inner GridView. loaded() waits for the activity's current loadTask to finish, and
 * request and row checks follow it.
 */
package com.minolio.taohuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmerex.fjiukuaijiu.view.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuangYiGuangListActivityTest {
	static final String PATH = "/view/tmzk_api.php";
	/**
	 * This is the address the screen is given; loads append start or page and filter parameters to
	 * it.
	 */
	static final String URL = "http://search.example" + PATH + "?sort=s&cid=16&price=0,200";

	/** A "list" body of n goods; a row's fields carry its number. */
	static String page(int n) {
		StringBuilder sb = new StringBuilder("{\"list\":[");
		for (int i = 0; i < n; i++) {
			sb.append(i == 0 ? "" : ",").append("{\"item_id\":\"").append(i).append("\",\"title\":\"T").append(i)
					.append("\",\"pic_path\":\"http://img.example/").append(i)
					.append("\",\"price_with_rate\":\"9.9\",\"price\":\"20\",\"discount\":\"5\"}");
		}
		return sb.append("]}").toString();
	}

	GuangYiGuangListActivity a;
	GridView grid;

	@Before
	public void setUp() throws Exception {
		TestApi.reset();
	}

	void launch() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuangYiGuangListActivity.class)
				.putExtra("url", URL).putExtra("title", "连衣裙");
		a = Robolectric.buildActivity(GuangYiGuangListActivity.class, intent).setup().get();
		grid = (GridView) ((PullToRefreshBase<?>) a.findViewById(R.id.list)).mRefreshableView;
	}

	void loaded() throws Exception {
		// loadTask is read inside the lambda, so a task started by a later load is the one
		// awaited.
		TestApi.waitFor(() -> a.loadTask.getStatus() == AsyncTask.Status.FINISHED);
	}

	@Test
	public void firstPagePullUpAppendsPullDownReloadsTapOpensItem() throws Exception {
		TestApi.answer(PATH, page(2));
		launch();
		loaded();
		assertNotNull(TestApi.requested("cid=16&price=0,200&start=0"));
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("连衣裙", ((TextView) a.findViewById(R.id.textTitle)).getText().toString());
		View cell = grid.getChildAt(1);
		// The discount is put before the title as "【5折】", and price_with_rate is shown after "￥".
		assertEquals("【5折】T1", ((TextView) cell.findViewById(R.id.title)).getText().toString());
		assertEquals("￥9.9", ((TextView) cell.findViewById(R.id.now_price)).getText().toString());
		cell.findViewById(R.id.xs_rl).performClick();
		Intent similar = shadowOf(a).getNextStartedActivity();
		assertEquals(XiangSiActivity.class.getName(), similar.getComponent().getClassName());
		assertEquals("http://cloud.shop.example/items/dbck.php?id=1", similar.getStringExtra("url"));
		assertEquals("9.9", similar.getStringExtra("jiage"));
		grid.performItemClick(cell, 1, 1);
		Intent item = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), item.getComponent().getClassName());
		assertTrue(item.getStringExtra("url").endsWith("&id=1"));
		assertEquals("T1", item.getStringExtra("title"));

		// A pull up appends: the same body is asked for with start=30, and 2 + 2 = 4 cells.
		TestApi.pull(a.findViewById(R.id.list), false);
		loaded();
		assertNotNull(TestApi.requested("&start=30"));
		assertEquals(4, grid.getAdapter().getCount());

		// A pull down asks from start=0 again and replaces the grid, back to 2 cells.
		TestApi.pull(a.findViewById(R.id.list), true);
		loaded();
		assertEquals(2, TestApi.requests.stream().filter(u -> u.endsWith("price=0,200&start=0")).count());
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void nearEndScrollLoadsNextPageOnlyPastThresholdsBackTop() throws Exception {
		TestApi.answer(PATH, page(20));
		launch();
		loaded();
		// onScroll(view, first, visible, total) is called directly. At 13 + 10 of 30, 7 rows are
		// left and nothing loads. A total of 19 and an empty grid also load nothing. With 6 left,
		// nothing loads while loading is set or entryMode is 1. So the first request stays the
		// only one.
		GuangYiGuangListScrollListener l = new GuangYiGuangListScrollListener(a);
		l.onScroll(grid, 13, 10, 30); // 7 rows left
		l.onScroll(grid, 9, 10, 19); // short first page
		l.onScroll(grid, 0, 0, 0);
		a.loading = true;
		l.onScroll(grid, 14, 10, 30);
		a.loading = false;
		a.entryMode = 1;
		l.onScroll(grid, 14, 10, 30);
		a.entryMode = 0;
		assertEquals(1, TestApi.count(PATH));
		// Selecting row 19 of 20 through the grid's own listener asks for URL + "&page=1", and the
		// appended page makes 40 cells.
		grid.setSelection(19);
		TestApi.waitFor(() -> TestApi.requested("&page=") != null);
		loaded();
		assertEquals(URL + "&page=1", TestApi.requested("&page="));
		assertEquals(40, grid.getAdapter().getCount());
		l.onScroll(grid, 14, 10, 30); // 6 rows left
		// With 6 rows left of 30, page 2 is asked for.
		assertEquals(2, a.pageIndex);
		loaded();

		grid.setSelection(30); // rests past row 20: back-to-top shows
		shadowOf(a.getMainLooper()).idle();
		l.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(View.VISIBLE, a.backTopButton.getVisibility());
		// The button returns the grid to position 0 and hides, and an IDLE report at the top keeps
		// it hidden.
		a.backTopButton.performClick();
		shadowOf(a.getMainLooper()).idle();
		assertEquals(View.GONE, a.backTopButton.getVisibility());
		assertEquals(0, grid.getFirstVisiblePosition());
		l.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(View.GONE, a.backTopButton.getVisibility());
	}

	@Test
	public void filterPopupReloadsWithFilterUrl() throws Exception {
		TestApi.answer(PATH, page(2));
		launch();
		loaded();
		a.findViewById(R.id.menu).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(View.VISIBLE, a.bgImage.getVisibility());
		View menu = popup.getContentView();
		menu.findViewById(R.id.rexiao).performClick();
		menu.findViewById(R.id.jiage2).performClick();
		TestApi.answer(PATH, page(1));
		menu.findViewById(R.id.queding).performClick();
		assertTrue(!popup.isShowing());
		assertEquals(View.GONE, a.bgImage.getVisibility());
		loaded();
		// rexiao with jiage2 appends sort=td and price=101,200 to the given URL; confirming closes
		// the popup and reloads from start 0.
		assertNotNull(TestApi.requested(URL + "&sort=td&price=101,200&start=0"));
		assertEquals(1, grid.getAdapter().getCount());
		a.findViewById(R.id.menu).performClick(); // a second choice replaces the first
		menu.findViewById(R.id.liuxing).performClick();
		menu.findViewById(R.id.jiage1).performClick();
		menu.findViewById(R.id.queding).performClick();
		loaded();
		// sort=s and price=0,100 follow the given URL directly, with no trace of td or 101,200.
		assertNotNull(TestApi.requested(URL + "&sort=s&price=0,100&start=0"));
	}

	@Test
	public void loaderFallbacks() throws Exception {
		TestApi.online(false);
		launch();
		loaded(); // offline: nothing asked, the bar hides, the grid stays empty
		assertNull(TestApi.requested(PATH));
		assertEquals(View.GONE, a.findViewById(R.id.loading_bar).getVisibility());
		assertEquals(0, grid.getAdapter().getCount());
		TestApi.online(true);

		// The third row carries only item_id and title.
		TestApi.answer(PATH, page(2).replace("]}", ",{\"item_id\":\"9\",\"title\":\"x\"}]}"));
		TestApi.pull(a.findViewById(R.id.list), true);
		loaded(); // a row missing a field: the rows before it
		assertEquals(2, grid.getAdapter().getCount());
		TestApi.answer(PATH, "");
		TestApi.pull(a.findViewById(R.id.list), true);
		loaded(); // empty body: the grid is kept
		assertEquals(2, grid.getAdapter().getCount());
		TestApi.answer(PATH, "{}");
		TestApi.pull(a.findViewById(R.id.list), true);
		loaded(); // no list array: an empty page replaces the grid
		assertEquals(0, grid.getAdapter().getCount());
		// Three online reloads made three requests, and the offline launch made none.
		assertEquals(3, TestApi.count(PATH));
	}
}
