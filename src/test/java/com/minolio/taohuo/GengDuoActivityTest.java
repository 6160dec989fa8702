/*
 * Exercises GengDuoActivity's rows. Two rows show a toast and start nothing, one writes a log
 * under the feedback tag, and three open WebViewActivity with a title, type 0 and an AppConfig
 * address switched to https. toastOf() and assertPage() each click a row and read what the shadow
 * activity recorded.
 */
package com.minolio.taohuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.ixmerex.fjiukuaijiu.util.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GengDuoActivityTest {

	GengDuoActivity a = Robolectric.buildActivity(GengDuoActivity.class).setup().get();

	/** Clicks the row and returns the toast it shows, checking that it starts nothing. */
	String toastOf(int id) {
		// Clearing first keeps a toast from an earlier row from passing as this row's.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		return ShadowToast.getTextOfLatestToast();
	}

	/** The page a row opens, checked against AppConfig's address (the screen asks for it over https). */
	void assertPage(int id, String title, String configUrl) {
		a.findViewById(id).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(title, intent.getStringExtra("title"));
		// The default of -1 makes a missing extra fail instead of matching 0.
		assertEquals(0, intent.getIntExtra("type", -1));
		assertEquals(configUrl.replace("http:", "https:"), intent.getStringExtra("url"));
	}

	@Test
	public void rowsClearCacheUpdateFeedbackAndOpenPages() {
		// A 1×1 bitmap in the image loader's memory cache lets the next checks prove that the
		// clear-cache row emptied it.
		ImageLoader.getInstance().getMemoryCache().put("http://img.example/1", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		assertEquals("缓存清理完成", toastOf(R.id.qingchu));
		assertNull(ImageLoader.getInstance().getMemoryCache().get("http://img.example/1"));
		assertEquals("已是最新版本了", toastOf(R.id.gengxin));
		a.findViewById(R.id.yijian).performClick();
		assertEquals(1, ShadowLog.getLogsForTag("FeedbackAgent").size()); // 意见反馈 reaches the feedback SDK
		assertPage(R.id.dingdan, "订单", AppConfig.mtbListUrl);
		assertPage(R.id.dizhi, "购物车", AppConfig.cartUrl);
		assertPage(R.id.img_top, "登录", AppConfig.mtbUrl);
	}
}
