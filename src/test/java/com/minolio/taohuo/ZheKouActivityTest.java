/*
 * Robolectric tests of ZheKouActivity, a coupon list whose row tap opens GuangYiGuangListActivity
 * with that coupon's goods. setUp resets TestApi and rebuilds the ImageLoader singleton. load()
 * builds the activity and returns once its loading bar is GONE, and the tests use that as the end
 * of the load. The first test follows one coupon from the index request through its row, logo and
 * tap into the goods grid. The second test checks what an offline start, a failed GET, an empty
 * body and a row without a logo leave in items.
 */
package com.minolio.taohuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmerex.fjiukuaijiu.view.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZheKouActivityTest {
	static final String PATH = "/newapps/gsc/api/mshop.php";

	static String coupon(String id, boolean withLogo) {
		return "{\"id\":\"" + id + "\",\"info\":\"满100减20\",\"discount\":\"8折\",\"date\":\"至6月1日\","
				+ (withLogo ? "\"logo\":\"drawable://" + (id.equals("7") ? R.drawable.tuan : R.drawable.discount) + "\"," : "")
				+ "\"pic\":\"http://img.example/p" + id + ".jpg\",\"title\":\"券" + id + "\"}";
	}

	@Before
	public void setUp() throws Exception {
		TestApi.reset();
		// The loader is a singleton set up by the first test's application; set it up for this one.
		ImageLoader.getInstance().destroy();
		((TaoHuoApplication) RuntimeEnvironment.getApplication()).onCreate();
	}

	ZheKouActivity load() throws Exception {
		ZheKouActivity a = Robolectric.buildActivity(ZheKouActivity.class).setup().get();
		TestApi.waitFor(() -> a.findViewById(R.id.loading_bar).getVisibility() == View.GONE);
		return a;
	}

	@Test
	public void couponsShowWithLogoAndOpenTheirGoods() throws Exception {
		TestApi.answer(PATH, "[" + coupon("5", true) + "," + coupon("7", true) + "]");
		ZheKouActivity a = load();
		// The index is requested from the shop host with model=index.
		assertEquals("http://app.api.shop.example" + PATH + "?model=index", TestApi.requests.get(0));
		ListView list = (ListView) a.findViewById(R.id.listview);
		// Both coupons become rows, and coupon 7 is child 1.
		TestApi.waitFor(() -> list.getChildCount() == 2);
		View row = list.getChildAt(1);
		assertEquals("券7", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("8折", ((TextView) row.findViewById(R.id.discount)).getText().toString());
		ImageView logo = (ImageView) row.findViewById(R.id.logo);
		// Polls until the logo has a drawable instead of checking at once.
		TestApi.waitFor(() -> logo.getDrawable() != null);

		list.performItemClick(row, 1, 1);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(GuangYiGuangListActivity.class.getName(), intent.getComponent().getClassName());
		// The goods url is on the vendor host, not on the shop host of the index, and it names
		// model=data and the coupon id.
		assertEquals("http://app.api.vendor.example" + PATH + "?model=data&id=7", intent.getStringExtra("url"));
		assertEquals("券7", intent.getStringExtra("title"));
		assertEquals(1, intent.getIntExtra("goin", 0));

		// The goods list shares PATH with the coupon index, so its answer is set before the goods
		// screen starts.
		TestApi.answer(PATH, "[{\"num_iid\":\"31\",\"title\":\"口红\",\"pic_url\":\"http://img.example/31\","
				+ "\"now_price\":\"19.9\",\"origin_price\":\"59\",\"discount\":\"3.4\"}]");
		GuangYiGuangListActivity goods = Robolectric.buildActivity(GuangYiGuangListActivity.class, intent).setup().get();
		GridView grid = (GridView) ((PullToRefreshBase<?>) goods.findViewById(R.id.list)).mRefreshableView;
		TestApi.waitFor(() -> grid.getChildCount() == 1);
		// The row's discount 3.4 is put in front of the title as "【3.4折】".
		assertEquals("【3.4折】口红", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, goods.findViewById(R.id.menu).getVisibility());
		// The goods screen asks for its first page by adding start=0 to the coupon's url.
		assertNotNull(TestApi.requested("model=data&id=7&start=0"));
	}

	/** Offline, a failed GET or an empty body leave the list empty; a row missing a field keeps the rows before it. */
	@Test
	public void fallBacks() throws Exception {
		TestApi.online(false);
		// Offline, the load makes no request at all.
		assertEquals(0, load().items.size());
		assertEquals(0, TestApi.requests.size());
		TestApi.online(true);
		// Online with no answer set, the GET fails. This load and the one with the empty body are
		// the two requests counted next.
		assertEquals(0, load().items.size());
		TestApi.answer(PATH, "");
		assertEquals(0, load().items.size());
		assertEquals(2, TestApi.requests.size());
		// Coupon 6 has no logo, so only coupon 5, which comes before it, is kept, and coupon 7,
		// which comes after it, is dropped.
		TestApi.answer(PATH, "[" + coupon("5", true) + "," + coupon("6", false) + "," + coupon("7", true) + "]");
		ZheKouActivity a = load();
		assertEquals(1, a.items.size());
		assertEquals("5", a.items.get(0).getId());
		// the parse, off the main thread, leaves the shown list to the main thread's showResult
		a.new CouponLoadTask().fetchCoupons("http://app.api.shop.example" + PATH + "?model=index");
		assertEquals(1, a.items.size());
	}
}
