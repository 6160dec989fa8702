/*
 * Tests MainActivity, the screen reached through TabMainActivity's TS_HOME tab, with a banner
 * gallery, eight shortcut buttons and a pull-to-refresh list of RANK goods two to a row. launch()
 * builds the tab activity, takes the home tab's content intent and builds MainActivity from it. It
 * keeps the controller and the screen for the destroy test and tearDown. The static helpers build
 * goods bodies, reach a list's scroll listener, rest a list at a row, check the next started
 * screen and record the indicator's dot colours. MainActivity2Test imports them too.
 */
package com.minolio.taohuo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixmerex.fjiukuaijiu.view.PageIndicatorView;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static final String RANK = "/lws/model/paiming.php";
	/**
	 * goods() closes every row with this tail, so each row carries all these fields.
	 */
	static final String ROW = "\"now_price\":\"9.9\",\"origin_price\":\"20\",\"discount\":\"5\",\"start_discount\":\"1\",\"is_onsale\":\"1\",\"total_love_number\":\"10\"}";

	/** A "list" of n goods with ids from, from+1, …; every field present. */
	static String goods(int from, int n) {
		StringBuilder s = new StringBuilder("{\"list\":[");
		for (int i = from; i < from + n; i++) {
			s.append(i > from ? "," : "").append("{\"num_iid\":\"" + i + "\",\"title\":\"G" + i
					+ "\",\"pic_url\":\"http://img.example/" + i + "\"," + ROW);
		}
		return s.append("]}").toString();
	}

	/** The scroll listener the list calls when its scroll state changes. */
	static AbsListView.OnScrollListener scrollListener(AbsListView v) throws Exception {
		// mOnScrollListener is a private AbsListView field. Reading it by reflection gets the
		// listener the screen set, so tests can report scroll states directly.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		return (AbsListView.OnScrollListener) f.get(v);
	}

	/** Shows the row at the top and reports that the list came to rest there. */
	static void restAt(AbsListView v, int position) throws Exception {
		v.setSelection(position);
		// Waiting for the selection to take effect before the IDLE report lets the screen see the
		// new first visible row.
		TestApi.waitFor(() -> v.getFirstVisiblePosition() == position);
		scrollListener(v).onScrollStateChanged(v, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static Intent next(Activity a, Class<?> screen) {
		// The intent is removed from the shadow's queue, so a second call sees the next start.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The colours of the dots the indicator draws, in order. */
	static List<Integer> dots(PageIndicatorView v) {
		List<Integer> colors = new ArrayList<Integer>();
		// A Canvas with no bitmap whose drawCircle records each paint colour in drawing order, one
		// entry per dot.
		v.draw(new Canvas() {
			@Override
			public void drawCircle(float x, float y, float r, Paint p) {
				colors.add(p.getColor());
			}
		});
		return colors;
	}

	/**
	 * This is the last screen launched, kept so tearDown can pass it to stopBanners.
	 */
	MainActivity main;
	ActivityController<MainActivity> controller;

	MainActivity launch() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		TabMainActivity tab = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		TabHost host = (TabHost) tab.findViewById(android.R.id.tabhost);
		// The intent the tab host holds for TS_HOME is used, so the screen starts as the tab would
		// start it.
		Intent home = shadowOf(shadowOf(host).getSpecByTag("TS_HOME")).getContentAsIntent();
		controller = Robolectric.buildActivity(MainActivity.class, home).setup();
		return main = controller.get();
	}

	@Before
	public void setUp() throws Exception {
		TestApi.reset();
	}

	@After
	public void tearDown() throws Exception {
		TestApi.stopBanners(main);
	}

	@Test
	public void goodsTwoARowPullRefreshSimilarAndTap() throws Exception {
		TestApi.answer(RANK, goods(1, 3));
		MainActivity a = launch();
		ListView list = a.productListView.mRefreshableView;
		int headers = list.getHeaderViewsCount();
		// Three goods fill two rows of two, so the adapter holds the headers plus 2.
		TestApi.waitFor(() -> list.getAdapter().getCount() == headers + 2);
		assertTrue(TestApi.requested(RANK).endsWith("?lei=jkj"));
		View first = list.getAdapter().getView(headers, null, list);
		assertEquals("【5折】G1", ((TextView) first.findViewById(R.id.title)).getText().toString());
		assertEquals("950", ((TextView) first.findViewById(R.id.love_num2)).getText().toString());
		View last = list.getAdapter().getView(headers + 1, null, list);
		assertEquals("【5折】G3", ((TextView) last.findViewById(R.id.title)).getText().toString());
		// G3 is alone in the second row, so the right slot rl2 is INVISIBLE.
		assertEquals(View.INVISIBLE, last.findViewById(R.id.rl2).getVisibility());

		// The right-hand similar button of row 0 opens item 2, with now_price as jiage and its
		// picture URL as image.
		first.findViewById(R.id.xiangsi2).performClick();
		Intent similar = next(a, XiangSiActivity.class);
		assertEquals("9.9", similar.getStringExtra("jiage"));
		assertEquals("http://img.example/2", similar.getStringExtra("image"));
		assertTrue(similar.getStringExtra("url").endsWith("/items/dbck.php?id=2"));
		last.findViewById(R.id.rl).performClick();
		Intent web = next(a, WebViewActivity.class);
		assertEquals("G3", web.getStringExtra("title"));
		assertEquals("3", web.getStringExtra("id"));
		assertTrue(web.getStringExtra("url").endsWith("/goto/item.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&id=3"));

		// After a pull down, six goods starting at 7 make three rows, and row 0's right cell holds
		// G8.
		TestApi.answer(RANK, goods(7, 6));
		TestApi.pull(a.productListView, true);
		TestApi.waitFor(() -> list.getAdapter().getCount() == headers + 3);
		View row = list.getAdapter().getView(headers, null, list);
		assertEquals("【5折】G8", ((TextView) row.findViewById(R.id.title2)).getText().toString());
	}

	@Test
	public void closingTheScreenStopsTheBannerClock() throws Exception {
		launch();
		controller.destroy();
		// Once the controller destroys the screen, stopBanners returns false.
		assertFalse("stopped already", TestApi.stopBanners(main));
	}

	@Test
	public void bannersLoadDotsFollowTheGalleryAndATapOpensTheLink() throws Exception {
		String b = "{\"title\":\"B%d\",\"link\":\"http://link.example/%d\",\"iphoneimg\":\"http://img.example/b%d\"},";
		// Four entries are given, the third with a title only, and the screen keeps three banners.
		TestApi.answer("/yunying/spzt.php", "{\"data\":[" + String.format(b + b, 0, 0, 0, 1, 1, 1)
				+ "{\"title\":\"no picture\"}," + String.format(b, 2, 2, 2).replace("},", "}]}"));
		MainActivity a = launch();
		TestApi.waitFor(() -> a.banners.size() == 3);
		Gallery gallery = a.bannerGallery;
		PageIndicatorView indicator = a.pageIndicator;
		int white = 0xFFFFFFFF, grey = 0xFF999999;
		List<Integer> d = dots(indicator);
		assertEquals(3, d.size());
		// Exactly one of the three dots is white.
		assertEquals(1, d.stream().filter(c -> c == white).count());

		// the banners' own clock steps the gallery on, and the dots follow
		int next = gallery.getSelectedItemPosition() + 1;
		TestApi.waitFor(() -> gallery.getSelectedItemPosition() == next);
		assertEquals(white, (int) dots(indicator).get(next % 3));
		assertEquals(2, dots(indicator).stream().filter(c -> c == grey).count());

		// Gallery position 5 maps to banner 5 % 3 = 2, so the tap opens link 2 with title B2.
		gallery.performItemClick(null, 5, gallery.getAdapter().getItemId(5));
		Intent web = next(a, WebViewActivity.class);
		assertEquals("http://link.example/2", web.getStringExtra("url"));
		assertEquals("B2", web.getStringExtra("title"));
	}

	@Test
	public void theEightShortcutsOpenWhatTheirCodeSays() throws Exception {
		MainActivity a = launch();
		String[][] expected = {
				{ "WebViewActivity", "限时购", "1", "/lws/view/zhe_miaoyiyan.php?" },
				{ "WebViewActivity", "充值", "1", "/lws/view/shouji_tong.php?" },
				{ "WebViewActivity", "生活街", "1", "/lws/view/ixmerex_shop.php?" },
				{ "WebViewActivity", "彩票", "1", "http://caipiao.m.taobao.com/lottery/h5/app.html?mode=hybrid" },
				{ "ChaoZhiActivity", "值得买", "0", null },
				{ "MainActivity2", "大家都在买", "1", "/lws/model/paiming.php?lei=jkj&" },
				{ "MainActivity2", "明日抢", "2", "/jkjby/view/tomorrow_api.php" } };
		// btn1 to btn7 are checked against expected[i]: screen class, title, type and a URL
		// fragment.
		int[] ids = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7 };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			Intent it = shadowOf(a).getNextStartedActivity();
			assertEquals("btn" + (i + 1), "com.minolio.taohuo." + expected[i][0], it.getComponent().getClassName());
			assertEquals(expected[i][1], it.getStringExtra("title"));
			// getIntExtra defaults to 0, so the "0" row also passes when no type is put.
			assertEquals(Integer.parseInt(expected[i][2]), it.getIntExtra("type", 0));
			String url = it.getStringExtra("url");
			// A null fragment expects no URL at all, as for ChaoZhiActivity.
			assertTrue("btn" + (i + 1) + " " + url, expected[i][3] == null ? url == null : url.contains(expected[i][3]));
		}
		a.findViewById(R.id.btn8).performClick();
		Intent search = next(a, MainActivity2.class);
		String word = search.getStringExtra("title");
		// btn8 picks its word from R.array.suiji, so the test reads the word back from the title
		// and checks it against the array.
		assertTrue(Arrays.asList(a.getResources().getStringArray(R.array.suiji)).contains(word));
		assertEquals(3, search.getIntExtra("type", 0));
		// The URL ends with the UTF-8 encoded word as keyword and price 0,99999.
		assertTrue(search.getStringExtra("url").endsWith("/jkjby/view/tmzk_api.php?sort=s&keyword="
				+ URLEncoder.encode(word, "UTF-8") + "&price=0,99999"));
	}

	@Test
	public void goodsLoaderKeepsOrClearsTheListAsItsCommentsSay() throws Exception {
		TestApi.online(false);
		TestApi.answer(RANK, goods(1, 2));
		MainActivity a = launch();
		ListView list = a.productListView.mRefreshableView;
		int headers = list.getHeaderViewsCount();
		// Offline, the loading bar still hides, with no RANK request and no goods rows under the
		// headers.
		TestApi.waitFor(() -> a.findViewById(R.id.loading_bar).getVisibility() == View.GONE);
		assertEquals("offline: nothing asked", 0, TestApi.count(RANK));
		assertEquals(headers, list.getAdapter().getCount());

		TestApi.online(true);
		// a row missing a field stops the parse there; the rows before it stay
		TestApi.answer(RANK, goods(1, 3).replace("\"title\":\"G3\",", ""));
		TestApi.pull(a.productListView, true);
		TestApi.waitFor(() -> list.getAdapter().getCount() == headers + 1);
		assertEquals(View.VISIBLE, list.getAdapter().getView(headers, null, list).findViewById(R.id.rl2).getVisibility());

		// an empty body keeps the shown goods; a body without "list" clears them
		String[] bodies = { "", "{\"data\":[]}" };
		int[] rows = { 1, 0 };
		for (int i = 0; i < 2; i++) {
			TestApi.answer(RANK, bodies[i]);
			TestApi.pull(a.productListView, true);
			// n is the RANK request count after this pull: one for the first reload, plus one for
			// each body so far.
			long n = 2 + i;
			TestApi.waitFor(() -> TestApi.count(RANK) == n && a.findViewById(R.id.loading_bar).getVisibility() == View.GONE);
			// "" keeps the one row, and {"data":[]} has no list and leaves only the headers.
			assertEquals(headers + rows[i], list.getAdapter().getCount());
		}
	}

	@Test
	public void backTopAndOpenButtonsShowOnlyPastRowFive() throws Exception {
		TestApi.answer(RANK, goods(1, 30));
		MainActivity a = launch();
		ListView list = a.productListView.mRefreshableView;
		// More than 15 entries are awaited so that rows 5 to 8 exist.
		TestApi.waitFor(() -> list.getAdapter().getCount() > 15);
		restAt(list, 5);
		// Resting at row 5 hides the back-to-top button, and row 6 shows it along with the open
		// button.
		assertEquals(View.GONE, a.backTopButton.getVisibility());
		restAt(list, 6);
		assertEquals(View.VISIBLE, a.backTopButton.getVisibility());
		assertEquals(View.VISIBLE, a.openButton.getVisibility());
		scrollListener(list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		assertEquals(View.GONE, a.openButton.getVisibility());

		restAt(list, 8);
		a.backTopButton.performClick();
		// The back-to-top tap scrolls to position 0 and hides both buttons.
		TestApi.waitFor(() -> list.getFirstVisiblePosition() == 0);
		assertEquals(View.GONE, a.backTopButton.getVisibility());
		assertEquals(View.GONE, a.openButton.getVisibility());
	}
}
