/*
 * Tests MainActivity2, opened with type, url and title extras, which shows goods in a
 * pull-to-refresh grid. Types 1, 2 and 3 read the RANK, TOMORROW and SEARCH bodies, each with its
 * own field names. The cells show or hide the love count and the similar button by type. goods(),
 * next(), restAt() and scrollListener() come from MainActivityTest. open() puts the extras on the
 * intent before setup.
 */
package com.minolio.taohuo;

import static com.minolio.taohuo.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

	/**
	 * These are the paths for types 2 and 3; RANK, for type 1, comes from MainActivityTest.
	 */
	static final String TOMORROW = "/jkjby/view/tomorrow_api.php", SEARCH = "/jkjby/view/tmzk_api.php";

	/** Type 3 (keyword search) goods, under that API's own field names. */
	static String searchGoods(int from, int n) {
		StringBuilder s = new StringBuilder("{\"list\":[");
		for (int i = from; i < from + n; i++) {
			s.append(i > from ? "," : "").append("{\"item_id\":\"" + i + "\",\"title\":\"S" + i + "\",\"pic_path\":\"http://img.example/"
					+ i + "\",\"price_with_rate\":\"8.8\",\"price\":\"18\",\"sold\":\"7\",\"discount\":\"4\"}");
		}
		return s.append("]}").toString();
	}

	static MainActivity2 open(int type, String url, String title) {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class)
				.putExtra("type", type).putExtra("url", url).putExtra("title", title);
		return Robolectric.buildActivity(MainActivity2.class, i).setup().get();
	}

	@Before
	public void setUp() throws Exception {
		TestApi.reset();
	}

	@Test
	public void typesOneTwoThreeLoadTheirUrlShowTheGridAndOpenATappedItem() throws Exception {
		TestApi.answer(RANK, goods(1, 2));
		// The tomorrow body lacks total_love_number, and its cells hide both the love count and
		// the similar button.
		TestApi.answer(TOMORROW, goods(11, 2).replace(",\"total_love_number\":\"10\"", ""));
		TestApi.answer(SEARCH, searchGoods(21, 2));
		String[] urls = { "http://deals.shop-one.example/lws/model/paiming.php?lei=jkj&brand=",
				"http://api.shop-two.example/jkjby/view/tomorrow_api.php",
				"http://api.shop-two.example/jkjby/view/tmzk_api.php?sort=s&keyword=%E9%9D%A2%E8%86%9C&price=0,99999" };
		// loves[t] is the love text expected for each type, or null where the count is hidden.
		// names[t] is the title prefix of that API's builder.
		String[] titles = { "大家都在买", "明日抢", "面膜" }, loves = { "950", null, "7" }, names = { "G", "G", "S" };
		int[] firstIds = { 1, 11, 21 };
		for (int t = 0; t < 3; t++) {
			MainActivity2 a = open(t + 1, urls[t], titles[t]);
			GridView grid = a.gridView.mRefreshableView;
			TestApi.waitFor(() -> grid.getAdapter().getCount() == 2);
			assertNotNull(urls[t], TestApi.requested(urls[t]));
			assertEquals(titles[t], ((TextView) a.findViewById(R.id.textTitle)).getText().toString());
			// The cell is built from the adapter directly, without relying on which children are
			// laid out.
			View cell = grid.getAdapter().getView(0, null, grid);
			TextView love = (TextView) cell.findViewById(R.id.love_num);
			assertEquals(loves[t] == null ? View.GONE : View.VISIBLE, love.getVisibility());
			// The similar button is visible exactly when the love count is.
			assertEquals(love.getVisibility(), cell.findViewById(R.id.xiangsi).getVisibility());
			if (loves[t] != null) {
				assertEquals(loves[t], love.getText().toString());
				cell.findViewById(R.id.xiangsi).performClick();
				Intent similar = next(a, XiangSiActivity.class);
				assertTrue(similar.getStringExtra("url").endsWith("/items/dbck.php?id=" + firstIds[t]));
				assertEquals("http://img.example/" + firstIds[t], similar.getStringExtra("image"));
				assertNotNull(similar.getStringExtra("jiage"));
			}
			// The second cell is tapped, so type 2's first id 11 gives id "12", title "G12" and a
			// URL ending "&id=12".
			String id = String.valueOf(firstIds[t] + 1);
			grid.performItemClick(grid.getChildAt(1), 1, 1);
			Intent web = next(a, WebViewActivity.class);
			assertEquals(names[t] + id, web.getStringExtra("title"));
			assertEquals(id, web.getStringExtra("id"));
			assertEquals(1, web.getIntExtra("type", 0));
			assertTrue(web.getStringExtra("url").endsWith("&app_channel=Android&id=" + id));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measuring, so a long title wraps
	public void aWrappingTitleDoesNotLetTheNextRowCoverItsCell() throws Exception {
		TestApi.answer(RANK, goods(1, 4).replace("\"G1\"", "\"" + "长标题".repeat(30) + "\""));
		MainActivity2 a = open(1, "http://deals.shop-one.example/lws/model/paiming.php?lei=jkj", "t");
		GridView grid = a.gridView.mRefreshableView;
		TestApi.waitFor(() -> grid.getChildCount() == 4);
		// Cells 0 and 1 must end up the same height, and cell 2 must start below cell 0, so the
		// wrapped title's cell is not overlapped.
		assertEquals(grid.getChildAt(0).getHeight(), grid.getChildAt(1).getHeight());
		assertTrue(grid.getChildAt(2).getTop() >= grid.getChildAt(0).getBottom());
	}

	@Test
	public void goodsLoaderKeepsOrClearsTheGridAsItsCommentsSay() throws Exception {
		TestApi.online(false);
		MainActivity2 a = open(3, "http://api.shop-two.example/jkjby/view/tmzk_api.php?sort=s&keyword=x", "x");
		GridView grid = a.gridView.mRefreshableView;
		View loading = a.findViewById(R.id.loading_bar);
		// Offline, the loading bar still hides, and no request is made.
		TestApi.waitFor(() -> loading.getVisibility() == View.GONE);
		assertEquals("offline: nothing asked", 0, TestApi.count(SEARCH));
		TestApi.online(true);
		// in order: a row missing a field (the rows before it stay), an empty body (kept), no "list" (cleared)
		String[] bodies = { searchGoods(1, 3).replace("\"sold\":\"7\",\"discount\":\"4\"}]", "\"sold\":\"7\"}]"), "", "{}" };
		int[] cells = { 2, 2, 0 };
		for (int i = 0; i < 3; i++) {
			TestApi.answer(SEARCH, bodies[i]);
			TestApi.pull(a.gridView, true);
			// The bar shows as soon as a pull starts a load.
			assertEquals(View.VISIBLE, loading.getVisibility());
			TestApi.waitFor(() -> loading.getVisibility() == View.GONE);
			assertEquals(i + 1, TestApi.count(SEARCH));
			assertEquals(bodies[i], cells[i], grid.getAdapter().getCount());
		}
	}

	@Test
	public void backTopShowsOnlyPastRowTwentyAndTakesTheGridBackUp() throws Exception {
		TestApi.answer(RANK, goods(1, 60));
		MainActivity2 a = open(1, "http://deals.shop-one.example/lws/model/paiming.php?lei=jkj", "t");
		GridView grid = a.gridView.mRefreshableView;
		TestApi.waitFor(() -> grid.getAdapter().getCount() == 60);
		// Resting at row 20 keeps the button hidden, row 22 shows it, and a fling hides it again.
		restAt(grid, 20);
		assertEquals(View.GONE, a.backTopBtn.getVisibility());
		restAt(grid, 22);
		assertEquals(View.VISIBLE, a.backTopBtn.getVisibility());
		scrollListener(grid).onScrollStateChanged(grid, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		assertEquals(View.GONE, a.backTopBtn.getVisibility());
		restAt(grid, 30);
		a.backTopBtn.performClick();
		// A tap scrolls the grid back to position 0 and hides the button.
		TestApi.waitFor(() -> grid.getFirstVisiblePosition() == 0);
		assertEquals(View.GONE, a.backTopBtn.getVisibility());
	}
}
