/*
 * Tests the item web page screen. It loads the url extra and, after a progress report of 30, asks
 * the page for its share data. Once the "share" JavaScript interface has supplied an item,
 * full-progress reports fetch keywords and similar goods, shown in a keywords row and a sliding
 * drawer list. Progress is reported by calling the registered chrome client, and each report is
 * followed by TestApi.settle so the loads finish before checks. setUp builds the activity with url
 * and title only; one test builds a second activity that also has an id extra.
 */
package com.minolio.taohuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	/**
	 * TestApi matches only the path, so the queries are checked separately through requested and
	 * count. The 55 in URL is also the num_iid that share() hands over.
	 */
	static final String KEYS = "/items/mainkey.php", SIMILAR = "/items/dbck.php", URL = "http://links.example/goto/item.php?id=55";

	/** A similar-goods body; a row whose id starts with "-" has no title. */
	static String similar(String... ids) {
		// The opening text is 9 characters long, so sb.length() > 9 is true only from the second
		// row on, and commas go only between rows.
		StringBuilder sb = new StringBuilder("{\"data\":[");
		for (String id : ids) {
			// An id starting with "-" skips the title key, so that row lacks a field. The next
			// append opens with a quote that closes either the id value or the title value.
			sb.append(sb.length() > 9 ? "," : "").append("{\"is_mall\":\"1\",\"num_iid\":\"").append(id)
					.append(id.startsWith("-") ? "" : "\",\"title\":\"相似" + id).append("\",\"pic_url\":\"http://img.example/")
					.append(id).append("\",\"now_price\":\"9.9\",\"origin_price\":\"20\"}");
		}
		return sb.append("]}").toString();
	}

	WebViewActivity a;
	WebView web;
	ListView drawerList;

	@Before
	public void setUp() throws Exception {
		TestApi.reset();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("url", URL).putExtra("title", "商品详情");
		a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		web = (WebView) a.findViewById(R.id.webView);
		drawerList = (ListView) a.findViewById(R.id.list);
	}

	/** Reports page progress through the chrome client the activity gave its WebView, then waits for the loads it starts. */
	void progress(int p) throws Exception {
		// The chrome client the activity registered is read from the shadow and called as the
		// WebView would call it.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, p);
		TestApi.settle();
	}

	/** What the page's share_info() does: hands the item's data to the registered "share" interface. */
	void share() {
		((WebViewActivity.ShareInterface) shadowOf(web).getJavascriptInterface("share"))
				.setShareData("{\"price\":99.0,\"num_iid\":\"55\",\"title\":\"连衣裙\"}");
	}

	@Test
	public void shareDataShowsShareButtonAndDrawerGoods() throws Exception {
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		assertEquals("商品详情", ((TextView) a.findViewById(R.id.textTitle)).getText().toString());
		progress(30);
		// At 30 the page's share_info is invoked. The loading bar still shows, and the share
		// button stays hidden until share data arrives.
		assertEquals("javascript:share_info()", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, a.loadingBar.getVisibility());
		assertEquals(View.INVISIBLE, a.shareButton.getVisibility());

		TestApi.answer(KEYS, "{\"data\":[\"连衣裙\",\"夏装\"]}");
		TestApi.answer(SIMILAR, similar("61", "62"));
		// Both answers are set before the full-progress report, after which both requests are
		// expected to have been made.
		share();
		progress(100);
		assertEquals(View.GONE, a.loadingBar.getVisibility());
		assertEquals(View.VISIBLE, a.shareButton.getVisibility());
		// The keyword request asks for number=3 with the shared id.
		assertNotNull(TestApi.requested(KEYS + "?number=3&id=55"));
		LinearLayout keywords = (LinearLayout) a.findViewById(R.id.keywords);
		assertEquals(2, keywords.getChildCount());
		assertEquals("夏装", ((TextView) keywords.getChildAt(1)).getText().toString());
		assertEquals(2, drawerList.getAdapter().getCount());

		TestApi.answer(SIMILAR, similar("63"));
		// A second full-progress report fetches the similar goods again but not the keywords: KEYS
		// stays at one request, SIMILAR reaches two, and the drawer is replaced by the single new
		// row.
		progress(100);
		assertEquals(1, drawerList.getAdapter().getCount());
		assertEquals(1, TestApi.count(KEYS));
		assertEquals(2, TestApi.count(SIMILAR + "?id=55"));
		drawerList.performItemClick(null, 0, 0);
		Intent goods = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("63", goods.getStringExtra("id"));
		assertEquals("相似63", goods.getStringExtra("title"));
		assertTrue(goods.getStringExtra("url").endsWith("&id=63"));

		a.shareButton.performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());

		SlidingDrawer drawer = (SlidingDrawer) a.findViewById(R.id.drawer);
		// The dimming background follows the drawer: it is visible while the drawer is open and
		// gone once it closes.
		drawer.open();
		assertEquals(View.VISIBLE, a.background.getVisibility());
		drawer.close();
		assertEquals(View.GONE, a.background.getVisibility());
		a.findViewById(R.id.back_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void openedWithAnIdTheKeywordsComeAtOnce() throws Exception {
		// With an id extra the keyword request needs no share data, so one settle after setup is
		// enough to fill the row.
		TestApi.answer(KEYS, "{\"data\":[\"连衣裙\",\"夏装\"]}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("url", URL).putExtra("title", "商品详情").putExtra("id", "55");
		a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		TestApi.settle();
		assertNotNull(TestApi.requested(KEYS + "?number=3&id=55"));
		LinearLayout keywords = (LinearLayout) a.findViewById(R.id.keywords);
		assertEquals("连衣裙", ((TextView) keywords.getChildAt(0)).getText().toString());
		assertEquals(2, keywords.getChildCount());
	}

	/**
	 * Keywords without "data" show none; a failed GET, an empty body or no network keep the similar
	 * goods; a row missing a field cuts the list there; a body without "data" empties it.
	 */
	@Test
	public void drawerLoadFallBacks() throws Exception {
		TestApi.answer(KEYS, "{}");
		TestApi.answer(SIMILAR, similar("61", "62"));
		share();
		progress(100);
		// A keywords body without data leaves the row empty, while the similar goods still load.
		assertEquals(0, ((LinearLayout) a.findViewById(R.id.keywords)).getChildCount());
		assertEquals(2, drawerList.getAdapter().getCount());
		// reset drops both answers, so this report gets a 404 for SIMILAR and the two drawer rows
		// stay.
		TestApi.reset();
		progress(100);
		TestApi.answer(SIMILAR, "");
		progress(100);
		assertEquals(2, TestApi.count(SIMILAR));
		// Offline no request goes out: the count stays at 2 and the drawer keeps its rows.
		TestApi.online(false);
		progress(100);
		assertEquals(2, TestApi.count(SIMILAR));
		assertEquals(2, drawerList.getAdapter().getCount());
		TestApi.online(true);
		// -72 lacks a title, so only 71 is kept. The list is cut at the first bad row, and 73 is
		// dropped as well.
		TestApi.answer(SIMILAR, similar("71", "-72", "73"));
		progress(100);
		assertEquals(1, drawerList.getAdapter().getCount());
		TestApi.answer(SIMILAR, "{}");
		progress(100);
		// A body without data clears the drawer.
		assertEquals(0, drawerList.getAdapter().getCount());
	}
}
