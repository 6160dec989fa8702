/*
 * Robolectric tests of XiangSiActivity, which shows goods similar to one item. launch passes the
 * item's url, price and image as extras, TestApi serves canned JSON for PATH and records each
 * request, and the tests read the inner ListView of the pull-to-refresh view. The tests check the
 * request URL, the price header, the rows and their shop icon, the tap that opens WebViewActivity,
 * the menu popup, and how the list reacts to offline, partial, empty and array-less answers. setUp
 * resets TestApi before each test, and answers are registered before launch because launch makes
 * the first request.
 */
package com.minolio.taohuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmerex.fjiukuaijiu.view.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XiangSiActivityTest {
	static final String PATH = "/items/dbck.php";

	/**
	 * Builds a body with n rows. Row i gets num_iid "1"+i, title "S"+i and now_price "8."+i, so
	 * data(2) yields ids 10 and 11 priced 8.0 and 8.1, and only row 0 has is_mall "1".
	 */
	static String data(int n) {
		StringBuilder sb = new StringBuilder("{\"data\":[");
		for (int i = 0; i < n; i++) {
			sb.append(i == 0 ? "" : ",").append("{\"is_mall\":\"").append(i == 0 ? 1 : 0).append("\",\"num_iid\":\"1")
					.append(i).append("\",\"title\":\"S").append(i).append("\",\"pic_url\":\"http://img.example/s")
					.append(i).append("\",\"now_price\":\"8.").append(i).append("\",\"origin_price\":\"20\"}");
		}
		return sb.append("]}").toString();
	}

	XiangSiActivity a;
	ListView list;

	@Before
	public void setUp() throws Exception {
		TestApi.reset();
	}

	void launch() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiangSiActivity.class)
				.putExtra("url", "http://cloud.shop.example" + PATH + "?id=7").putExtra("jiage", "9.9")
				.putExtra("image", "http://img.example/7");
		a = Robolectric.buildActivity(XiangSiActivity.class, intent).setup().get();
		// The pull-to-refresh wrapper holds the real ListView in mRefreshableView, and its adapter
		// and children are what the tests read.
		list = (ListView) ((PullToRefreshBase<?>) a.findViewById(R.id.list)).mRefreshableView;
		TestApi.settle();
	}

	/** Rows shown, without the list's own refresh row. */
	int shown() {
		return list.getAdapter().getCount() - 1;
	}

	@Test
	public void showsSimilarGoodsAndTapOpensItem() throws Exception {
		TestApi.answer(PATH, data(2));
		launch();
		assertEquals("http://cloud.shop.example/items/dbck.php?id=7", TestApi.requested(PATH));
		// The jiage extra "9.9" is shown with the yuan sign in front and a full-width space after
		// it.
		assertEquals("￥9.9　", ((TextView) a.findViewById(R.id.jiage)).getText().toString());
		// Running the main looper lets the list lay out its rows before getChildAt reads them.
		shadowOf(a.getMainLooper()).idle();
		// Child 0 is the list's refresh row, so the first goods row, S0, is child 1.
		View row = list.getChildAt(1);
		assertEquals("S0", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("￥8.0", ((TextView) row.findViewById(R.id.now_price)).getText().toString());
		// Row 0 has is_mall "1" and gets the tianmao icon, while row 1 has "0" and gets the taobao
		// one.
		assertEquals(R.drawable.tianmao, shadowOf(((ImageView) row.findViewById(R.id.taobao)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.taobao, shadowOf(((ImageView) list.getChildAt(2).findViewById(R.id.taobao)).getDrawable()).getCreatedFromResId());
		list.performItemClick(row, 1, 0);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// Row S0's num_iid is "1" followed by 0, so the id extra is "10" and the url ends in
		// "&id=10".
		assertEquals("10", web.getStringExtra("id"));
		assertEquals("S0", web.getStringExtra("title"));
		assertEquals(true, web.getStringExtra("url").endsWith("&id=10"));
	}

	@Test
	public void menuOpensThePopup() throws Exception {
		launch();
		assertEquals(View.VISIBLE, a.findViewById(R.id.menu).getVisibility());
		a.findViewById(R.id.menu).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals(View.VISIBLE, a.backgroundView.getVisibility());
	}

	@Test
	public void loaderFallbacks() throws Exception {
		TestApi.online(false);
		launch(); // offline: nothing asked, the bar hides
		TestApi.online(true);
		assertNull(TestApi.requested(PATH));
		assertEquals(View.GONE, a.findViewById(R.id.loading_bar).getVisibility());

		// Removing S2's title leaves the third of three rows without it, and the list keeps the
		// two rows before it.
		TestApi.answer(PATH, data(3).replace(",\"title\":\"S2\"", ""));
		TestApi.pull(a.findViewById(R.id.list), true);
		TestApi.settle(); // the third row lacks a title: the first two
		assertEquals(2, shown());
		TestApi.answer(PATH, "");
		TestApi.pull(a.findViewById(R.id.list), true);
		TestApi.settle(); // empty body: the list is kept
		assertEquals(2, shown());
		TestApi.answer(PATH, "{}");
		TestApi.pull(a.findViewById(R.id.list), true);
		TestApi.settle(); // no data array: an empty list
		assertEquals(0, shown());
		// The offline launch asked nothing, so these three pulls are the only requests.
		assertEquals(3, TestApi.count(PATH));
	}
}
