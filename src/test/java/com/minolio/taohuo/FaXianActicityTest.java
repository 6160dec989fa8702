/*
 * Drives FaXianActicity under Robolectric and checks its three two-row lists: each row's title,
 * the divider hidden on the last row, and the screen a tap starts. tap() checks one list's layout,
 * clicks a row and returns the intent the shadow recorded. assertWeb() checks the WebViewActivity
 * form of that intent. The discount list opens native screens, and the other two lists open web
 * pages with type 1.
 */
package com.minolio.taohuo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaXianActicityTest {

	/**
	 * Each test instance gets a new activity, taken through setup() so its lists are laid out
	 * before any row is read.
	 */
	FaXianActicity a = Robolectric.buildActivity(FaXianActicity.class).setup().get();

	/** Checks the list's two rows (titles, only the last hides its line) and returns what a tap on row i starts. */
	Intent tap(int listId, String[] titles, int i) {
		ListView list = (ListView) a.findViewById(listId);
		assertEquals(2, list.getChildCount());
		for (int r = 0; r < 2; r++) {
			View row = list.getChildAt(r);
			assertEquals(titles[r], ((TextView) row.findViewById(R.id.textItemName)).getText().toString());
			assertEquals(r == 1 ? View.GONE : View.VISIBLE, row.findViewById(R.id.line).getVisibility());
		}
		// getNextStartedActivity removes the intent it returns, so each tap is checked against its
		// own start and not an earlier one.
		list.performItemClick(list.getChildAt(i), i, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	void assertWeb(Intent intent, String title, String urlPart) {
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(title, intent.getStringExtra("title"));
		assertEquals(1, intent.getIntExtra("type", 0));
		// Only a path fragment is matched, so the host and query string of the address may differ.
		assertEquals(true, intent.getStringExtra("url").contains(urlPart));
	}

	@Test
	public void eachListsRowsOpenTheirScreens() {
		String[] discount = { "折扣", "品牌团" };
		assertEquals(ZheKouActivity.class.getName(), tap(R.id.listDiscount, discount, 0).getComponent().getClassName());
		assertEquals(PinPaiActivity.class.getName(), tap(R.id.listDiscount, discount, 1).getComponent().getClassName());
		String[] found1 = { "天猫精选", "奇葩好物" };
		assertWeb(tap(R.id.listFound1, found1, 0), "天猫精选", "/lws/view/ixmerex_shop.php?id=9");
		assertWeb(tap(R.id.listFound1, found1, 1), "奇葩好物", "/tb99/iphone/API/app_qipa.php");
		String[] found2 = { "九块九", "今日必买" };
		assertWeb(tap(R.id.listFound2, found2, 0), "九块九", "/jkjby/view/nine_web/index.php");
		assertWeb(tap(R.id.listFound2, found2, 1), "今日必买", "/lws/view/zhe_miaoyiyan.php");
	}
}
