/*
 * Launches BaoBaoActivity under Robolectric with bodies registered per path through
 * TestApi.answer, then inspects the URLs asked for with TestApi.requested. The tests cover the
 * grid cells, the intents that taps start, paging on scroll, the filter menu, and how the loader
 * treats missing network and bad bodies. Each test resets TestApi first. Loading runs in an
 * AsyncTask, so every launch and pull is followed by a wait for loadTask to finish.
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
import android.widget.GridView;
import android.widget.TextView;

import com.ixmerex.fjiukuaijiu.view.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaoBaoActivityTest {
	static final String PATH = "/deals.php", URL = "http://deals.example" + PATH + "?cid=-1";
	static final String ITEM = "http://links.example/goto/item.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&id=";

	/**
	 * Builds a {"list":[...]} body of n deals. Row i has a deal_url ending in i, title Di,
	 * list_price 20, price 9.9 and discount 3.5, which a cell shows as 【3.5折】Di, ￥9.9 and ￥20.
	 */
	static String rows(int n) {
		StringBuilder sb = new StringBuilder("{\"list\":[");
		for (int i = 0; i < n; i++) {
			sb.append(i == 0 ? "" : ",").append("{\"deal_url\":\"" + ITEM).append(i)
					.append("\",\"deal_title\":\"D").append(i).append("\",\"img_url\":\"http://img.example/d")
					.append(i).append("\",\"list_price\":\"20\",\"price\":\"9.9\",\"discount\":\"3.5\"}");
		}
		return sb.append("]}").toString();
	}

	BaoBaoActivity a;
	GridView grid;

	@Before
	public void setUp() throws Exception {
		TestApi.reset();
	}

	void launch() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoBaoActivity.class)
				.putExtra("url", URL).putExtra("title", "鞋");
		a = Robolectric.buildActivity(BaoBaoActivity.class, intent).setup().get();
		// R.id.list is a PullToRefreshBase wrapper, and the grid cells live in its
		// mRefreshableView.
		grid = (GridView) ((PullToRefreshBase<?>) a.findViewById(R.id.list)).mRefreshableView;
		loaded();
	}

	void loaded() throws Exception {
		TestApi.waitFor(() -> a.loadTask.getStatus() == AsyncTask.Status.FINISHED);
	}

	@Test
	public void gridShowsDealsTapOpensDealUrl() throws Exception {
		TestApi.answer(PATH, rows(2));
		launch();
		// The first page is asked for with &start=0 appended to the intent's url.
		assertNotNull(TestApi.requested(URL + "&start=0"));
		assertEquals("鞋", ((TextView) a.findViewById(R.id.textTitle)).getText().toString());
		View cell = grid.getChildAt(1);
		assertEquals("【3.5折】D1", ((TextView) cell.findViewById(R.id.title)).getText().toString());
		assertEquals("￥9.9", ((TextView) cell.findViewById(R.id.now_price)).getText().toString());
		assertEquals("￥20", ((TextView) cell.findViewById(R.id.origin_price)).getText().toString());
		grid.performItemClick(cell, 1, 1);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(ITEM + "1", web.getStringExtra("url"));
		assertEquals("D1", web.getStringExtra("title"));
		assertEquals(1, web.getIntExtra("type", 0));
		// The xs_rl area of a cell opens XiangSiActivity instead of the web page. Starting that
		// activity shows the deal's id reaching dbck.php.
		cell.findViewById(R.id.xs_rl).performClick();
		Intent similar = shadowOf(a).getNextStartedActivity();
		assertEquals(XiangSiActivity.class.getName(), similar.getComponent().getClassName());
		Robolectric.buildActivity(XiangSiActivity.class, similar).setup();
		TestApi.waitFor(() -> TestApi.requested("/items/dbck.php") != null);
		assertTrue(TestApi.requested("/items/dbck.php?id=").endsWith("&id=1")); // its last id names the goods
	}

	@Test
	public void nearEndScrollLoadsNextPageOnlyPastThresholds() throws Exception {
		TestApi.answer(PATH, rows(20));
		launch();
		BaoBaoScrollListener l = new BaoBaoScrollListener(a);
		// 13 + 10 visible of 30 leaves 7 rows. This scroll, a 19-row page, and a scroll made while
		// loading is true all leave pageIndex at 0.
		l.onScroll(grid, 13, 10, 30); // 7 rows left
		l.onScroll(grid, 9, 10, 19); // short first page
		a.loading = true;
		l.onScroll(grid, 14, 10, 30);
		a.loading = false;
		assertEquals(0, a.pageIndex);
		// Selecting the last row goes through the grid's real scroll listener, which asks for
		// &page=1 and appends 20 more rows, for 40 in all.
		grid.setSelection(19);
		TestApi.waitFor(() -> TestApi.requested("&page=") != null);
		loaded();
		assertEquals(URL + "&page=1", TestApi.requested("&page="));
		assertEquals(40, grid.getAdapter().getCount());
	}

	@Test
	public void filterReplacesTheLastChoiceAndAFailedPageIsAskedAgain() throws Exception {
		TestApi.answer(PATH, rows(2));
		launch();
		// Two rounds of menu picks. Only the second round's choices, sort=s and price=0,100,
		// appear in the requested URL, so a new pick replaces the earlier one.
		for (int[] pick : new int[][] { { R.id.rexiao, R.id.jiage2 }, { R.id.liuxing, R.id.jiage1 } }) {
			a.findViewById(R.id.menu).performClick();
			View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			menu.findViewById(pick[0]).performClick();
			menu.findViewById(pick[1]).performClick();
			menu.findViewById(R.id.queding).performClick();
			loaded();
		}
		String filtered = URL + "&sort=s&price=0,100";
		assertNotNull(TestApi.requested(filtered + "&start=0"));
		// While offline the pull for the next page fails; back online the same start=30 is asked
		// for instead of being skipped.
		TestApi.online(false);
		TestApi.pull(a.findViewById(R.id.list), false);
		loaded(); // offline: the next page fails
		TestApi.online(true);
		TestApi.pull(a.findViewById(R.id.list), false);
		loaded();
		assertNotNull(TestApi.requested(filtered + "&start=30"));
	}

	@Test
	public void loaderFallbacks() throws Exception {
		// An offline launch asks for nothing and still hides loading_bar.
		TestApi.online(false);
		launch(); // offline: nothing asked, the bar hides
		TestApi.online(true);
		assertNull(TestApi.requested(PATH));
		assertEquals(View.GONE, a.findViewById(R.id.loading_bar).getVisibility());

		// Dropping price and discount from the last of three rows makes only that row fail.
		TestApi.answer(PATH, rows(3).replace(",\"price\":\"9.9\",\"discount\":\"3.5\"}]}", "}]}"));
		TestApi.pull(a.findViewById(R.id.list), true);
		loaded(); // the third row lacks price: the first two
		assertEquals(2, grid.getAdapter().getCount());
		TestApi.answer(PATH, "");
		TestApi.pull(a.findViewById(R.id.list), true);
		loaded(); // empty body: the grid is kept
		assertEquals(2, grid.getAdapter().getCount());
		TestApi.answer(PATH, "{\"total\":0}");
		TestApi.pull(a.findViewById(R.id.list), true);
		loaded(); // no list: an empty grid
		assertEquals(0, grid.getAdapter().getCount());
	}
}
