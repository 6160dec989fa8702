/*
 * Drives the brand list screen and its per-brand goods screen against canned JSON served by
 * TestApi. It checks row counts and the extras passed from a brand row to PinPaiXXActivity and
 * from a goods row to WebViewActivity. It also checks pull-to-refresh reloads, and whether each
 * screen keeps or replaces its list when a load fails, returns an empty body or lacks the expected
 * array. Each test answers a path before building an activity, because the first load starts
 * during setup. TestApi.settle follows every load so the result reaches the list before counting.
 */
package com.minolio.taohuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmerex.fjiukuaijiu.model.Item;
import com.ixmerex.fjiukuaijiu.view.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class PinPaiActivityTest {
	/**
	 * Only paths are given, because TestApi picks a body by path alone; the query a screen sends
	 * never changes which body comes back.
	 */
	static final String BRANDS = "/lws/view/zhe_800brand/brandtitle.php", GOODS = "/lws/view/zhe_800brand/brand_cont.php";

	/**
	 * Every field is derived from b, so assertions can predict the values. A null tim leaves that
	 * field out, which the load tests use as a row missing a field.
	 */
	static String brand(String b, String tim) {
		return "{\"brand_tit\":\"" + b + "特卖\",\"brand_cont\":\"" + b + "全场5折\",\"brand_img\":\"http://img.example/s" + b
				+ "\",\"max_img\":\"http://img.example/m" + b + "\",\"brand\":\"" + b + "\",\"brand_name\":\"" + b + "牌\""
				+ (tim == null ? "" : ",\"tim\":\"" + tim + "\"") + "}";
	}

	static String goods(String id) {
		return "{\"num_id\":\"" + id + "\",\"title\":\"商品" + id + "\",\"img\":\"http://img.example/" + id
				+ "\",\"now_price\":\"19.9\",\"price\":\"39\",\"discount\":\"5.1\"}";
	}

	@Before
	public void setUp() throws Exception {
		TestApi.reset();
		// As on a phone: no row is selected, so the list's first (refresh) row stays at the top.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	/**
	 * The pull-to-refresh wrapper holds its inner ListView in mRefreshableView. Counts taken from
	 * that list include its non-item rows.
	 */
	static ListView list(View v) {
		return (ListView) ((PullToRefreshBase<?>) v).mRefreshableView;
	}

	@Test
	public void brandRowOpensItsGoodsWhichRefreshAndOpen() throws Exception {
		TestApi.answer(BRANDS, "{\"data\":[" + brand("A", "1") + "," + brand("B", "5") + "]}");
		PinPaiActivity a = Robolectric.buildActivity(PinPaiActivity.class).setup().get();
		TestApi.settle();
		ListView brands = list(a.listView);
		// Two brands plus two leading rows gives 4: brand A is at position 2 and B at position 3,
		// which is why position 2 is used for the view and the click.
		assertEquals(4, brands.getCount());
		View row = brands.getAdapter().getView(2, null, brands);
		// A's tim of "1" is shown in this form.
		assertEquals("剩1天", ((TextView) row.findViewById(R.id.time)).getText().toString());
		brands.performItemClick(row, 2, 2);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(PinPaiXXActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("A特卖", intent.getStringExtra("title"));
		assertEquals("A全场5折", intent.getStringExtra("cont"));
		// The img extra carries max_img (the m-prefixed URL), not brand_img.
		assertEquals("http://img.example/mA", intent.getStringExtra("img"));
		assertEquals("A", intent.getStringExtra("brand"));

		TestApi.answer(GOODS, "{\"cont\":[" + goods("31") + "," + goods("32") + "]}");
		PinPaiXXActivity xx = Robolectric.buildActivity(PinPaiXXActivity.class, intent).setup().get();
		TestApi.settle();
		// The brand extra arrives as the last query parameter of the goods request.
		assertTrue(TestApi.requested(GOODS).endsWith("&brand=A"));
		View v = xx.findViewById(R.id.listView);
		ListView goods = list(v);
		// Two goods plus two leading rows gives 4. Position 1 is the header repeating the brand's
		// cont text, and position 3 is the second good, 32.
		assertEquals(4, goods.getCount());
		View top = goods.getAdapter().getView(1, null, goods);
		assertEquals("A全场5折", ((TextView) top.findViewById(R.id.cont)).getText().toString());
		goods.performItemClick(null, 3, 3);
		Intent web = shadowOf(xx).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("商品32", web.getStringExtra("title"));
		// The URL ends with the good's id and its now_price.
		assertTrue(web.getStringExtra("url").endsWith("&id=32&pxj_price=19.9"));

		TestApi.answer(GOODS, "{\"cont\":[" + goods("33") + "]}");
		// A downward pull reloads from the start, so the one-item answer replaces both goods and
		// the count falls from 4 to 3.
		TestApi.pull(v, true);
		TestApi.settle();
		assertEquals(3, goods.getCount());
		// Two matches of the full query mean the setup load and the refresh each asked exactly
		// once.
		assertEquals(2, TestApi.count(GOODS + "?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&brand=A"));
		assertEquals("33", ((Item) goods.getItemAtPosition(2)).getNumId());
	}

	/**
	 * A row missing a field cuts the list there; offline, a failed GET or an empty body keep the
	 * brands shown; a body without "data" empties the list.
	 */
	@Test
	public void brandLoadFallBacks() throws Exception {
		// Parsing stops at B, which lacks tim, so C is dropped too: one brand plus two leading
		// rows gives 3.
		TestApi.answer(BRANDS, "{\"data\":[" + brand("A", "3") + "," + brand("B", null) + "," + brand("C", "3") + "]}");
		PinPaiActivity a = Robolectric.buildActivity(PinPaiActivity.class).setup().get();
		TestApi.settle();
		ListView brands = list(a.listView);
		assertEquals(3, brands.getCount());

		// Offline the pull sends no request, so the request count below stays at 1 and the rows
		// are untouched.
		TestApi.online(false);
		TestApi.pull(a.listView, true);
		TestApi.settle();
		assertEquals(3, brands.getCount());
		assertEquals(1, TestApi.count(BRANDS));
		TestApi.online(true);
		// reset forgets every answer, so this pull gets a 404 and the three rows stay.
		TestApi.reset();
		TestApi.pull(a.listView, true);
		TestApi.settle();
		assertEquals(3, brands.getCount());
		TestApi.answer(BRANDS, "");
		TestApi.pull(a.listView, true);
		TestApi.settle();
		assertEquals(3, brands.getCount());
		// The 404 and the empty body account for the two requests made since the reset.
		assertEquals(2, TestApi.count(BRANDS));
		TestApi.answer(BRANDS, "{}");
		TestApi.pull(a.listView, true);
		TestApi.settle();
		// A body with no data array leaves only the two leading rows.
		assertEquals(2, brands.getCount());
	}

	/** Brand goods: a failed GET or an empty body keep the goods; a row missing a field cuts the list; no "cont" empties it. */
	@Test
	public void goodsLoadFallBacks() throws Exception {
		// The second good has only num_id, so the list stops after 31: one good plus two leading
		// rows gives 3.
		TestApi.answer(GOODS, "{\"cont\":[" + goods("31") + ",{\"num_id\":\"32\"}," + goods("33") + "]}");
		View v = Robolectric.buildActivity(PinPaiXXActivity.class).setup().get().findViewById(R.id.listView);
		TestApi.settle();
		assertEquals(3, list(v).getCount());
		// After the reset this pull gets a 404; together with the empty body that follows, these
		// are the two requests counted below.
		TestApi.reset();
		TestApi.pull(v, true);
		TestApi.settle();
		TestApi.answer(GOODS, "");
		TestApi.pull(v, true);
		TestApi.settle();
		assertEquals(3, list(v).getCount());
		assertEquals(2, TestApi.count(GOODS));
		TestApi.answer(GOODS, "{}");
		TestApi.pull(v, true);
		TestApi.settle();
		assertEquals(2, list(v).getCount());
	}
}
