/*
 * Tests GuangYiGuangActivity, which loads tab categories from CATS into a list of a header row
 * plus cells three to a row. The screen switches categories with radio tabs, offers search
 * suggestions, and opens GuangYiGuangListActivity with a query URL it builds. cats() builds the
 * category body, and launch() builds the screen and waits for its loading bar to go. cell() and
 * click() reach cell rows past the header. setUp resets TestApi before each test gives it answers.
 */
package com.minolio.taohuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuangYiGuangActivityTest {
	static final String CATS = "/lws/view/zhou_if2.php";
	static final String LIST = "http://search.example/view/tmzk_api.php?sort=s";
	static final String[] TABS = { "推荐", "女人", "美妆", "数码", "居家", "零食", "男人", "创意" };

	/** The first n tabs: a header whose name is a link, then cells A–D with zt 0, 1, 3, 4. */
	static String cats(int n) {
		StringBuilder sb = new StringBuilder("{");
		String[] zt = { "0", "1", "3", "4" };
		for (int i = 0; i < n; i++) {
			sb.append(i == 0 ? "" : ",").append('"').append(TABS[i]).append("\":[{\"name\":\"http://h.example/")
					.append(i).append("\",\"cid\":\"h\",\"zt\":\"0\"}");
			for (int c = 0; c < 4; c++) {
				sb.append(",{\"name\":\"").append(TABS[i]).append((char) ('A' + c)).append("\",\"cid\":\"")
						.append(i).append(c).append("\",\"zt\":\"").append(zt[c]).append("\"}");
			}
			sb.append(']');
		}
		return sb.append('}').toString();
	}

	GuangYiGuangActivity a;
	ListView list;

	@Before
	public void setUp() throws Exception {
		TestApi.reset();
	}

	void launch() throws Exception {
		a = Robolectric.buildActivity(GuangYiGuangActivity.class).setup().get();
		list = (ListView) a.findViewById(R.id.gridClassfiy);
		// The list is read only once the bar is GONE, so the load or its failure has been handled.
		TestApi.waitFor(() -> a.findViewById(R.id.loading_bar).getVisibility() == View.GONE);
	}

	String cell(int row, int id) {
		// Idling the main looper first lets rows redrawn after a tab change hold their new names.
		// Child 0 is the header, so cell row r is child r + 1.
		shadowOf(a.getMainLooper()).idle();
		return ((TextView) list.getChildAt(row + 1).findViewById(id)).getText().toString();
	}

	Intent click(int row, int id) {
		list.getChildAt(row + 1).findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void categoriesTabChangeAndHeaderLink() throws Exception {
		TestApi.answer(CATS, cats(8));
		launch();
		ListAdapter rows = list.getAdapter();
		// Four cells at three a row need two rows, and the header adds one: 1 + 2 = 3.
		assertEquals(3, rows.getCount()); // the header and four cells three a row
		assertEquals("推荐A", cell(0, R.id.textClassfiy));
		assertEquals("推荐C", cell(0, R.id.textClassfiy2));
		assertEquals("推荐D", cell(1, R.id.textClassfiy));
		// The second cell row holds only 推荐D, so its second slot is INVISIBLE.
		assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.rl1).getVisibility());

		a.findViewById(R.id.radio_button6).performClick();
		assertEquals("男人A", cell(0, R.id.textClassfiy));
		// The header of tab 6 (男人) opens its name as the page URL, with the tab name as title.
		a.findViewById(R.id.image).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://h.example/6", web.getStringExtra("url"));
		assertEquals("男人", web.getStringExtra("title"));
		assertEquals(1, web.getIntExtra("type", 0));
	}

	@Test
	public void cellOpensListWithUrlByZt() throws Exception {
		TestApi.answer(CATS, cats(8));
		launch();
		Intent zt0 = click(0, R.id.rl);
		assertEquals(GuangYiGuangListActivity.class.getName(), zt0.getComponent().getClassName());
		// By zt, cell A (zt 0) sends cid=00 with price 0,200, B (zt 1) a keyword with 0,200, C (zt
		// 3) a keyword with 0,99999, and D (zt 4) cid=03 with 0,99999.
		assertEquals(LIST + "&cid=00&price=0,200", zt0.getStringExtra("url"));
		assertEquals("推荐A", zt0.getStringExtra("title"));
		assertEquals(LIST + "&keyword=%E6%8E%A8%E8%8D%90B&price=0,200", click(0, R.id.rl1).getStringExtra("url"));
		assertEquals(LIST + "&keyword=%E6%8E%A8%E8%8D%90C&price=0,99999", click(0, R.id.rl2).getStringExtra("url"));
		assertEquals(LIST + "&cid=03&price=0,99999", click(1, R.id.rl).getStringExtra("url"));
	}

	@Test
	public void typingShowsSuggestionsSearchOpensResults() throws Exception {
		TestApi.answer("/suggest/suggest.php", "{\"result\":[[\"鞋子\",\"12\"],[\"鞋子\",\"3\"],[\"鞋柜\",\"5\"]]}");
		launch();
		AutoCompleteTextView edit = (AutoCompleteTextView) a.findViewById(R.id.search_edittext);
		edit.setText("鞋");
		TestApi.waitFor(() -> edit.getAdapter().getCount() > 0);
		assertEquals(2, edit.getAdapter().getCount()); // the repeated word once
		assertEquals("鞋子", edit.getAdapter().getItem(0));
		assertEquals("鞋柜", edit.getAdapter().getItem(1));
		assertTrue(TestApi.requested("/suggest/suggest.php?q=%E9%9E%8B") != null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.sousuo).getVisibility());

		// A keyboard search opens the list with the typed text as both title and keyword, at price
		// 0,99999.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(GuangYiGuangListActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(LIST + "&keyword=%E9%9E%8B&price=0,99999", search.getStringExtra("url"));
		assertEquals("鞋", search.getStringExtra("title"));

		TestApi.answer("/suggest/suggest.php", "{\"result\":[]}");
		a.findViewById(R.id.clear_text).performClick(); // an empty answer keeps the old words
		TestApi.settle();
		assertEquals("", edit.getText().toString());
		// Clearing the text also hides the sousuo button.
		assertEquals(View.GONE, a.findViewById(R.id.sousuo).getVisibility());
		assertEquals(2, edit.getAdapter().getCount());
	}

	@Test
	public void categoryLoaderFallbacks() throws Exception {
		TestApi.online(false);
		launch(); // offline: no list, tabs refused until loaded
		TestApi.online(true);
		assertNull(TestApi.requested(CATS));
		assertNull(a.adapter);
		// While no categories are loaded, a tab tap gives a toast and the selection stays on tab
		// 0.
		a.findViewById(R.id.radio_button3).performClick();
		assertEquals("数据加载中。。。", ShadowToast.getTextOfLatestToast());
		assertTrue(((RadioButton) a.findViewById(R.id.radio_button0)).isChecked());
		assertEquals(0, a.currentIndex);

		launch(); // not found
		// Online now, the request is made, yet the adapter stays null.
		assertTrue(TestApi.requested(CATS) != null);
		assertNull(a.adapter);
		TestApi.answer(CATS, "");
		launch(); // empty body
		assertNull(a.adapter);
		TestApi.answer(CATS, cats(2));
		launch(); // a missing key: the tabs before it
		// cats(2) has keys for only two of the eight tabs, so two tabs are kept.
		assertEquals(2, a.allData.size());
		assertEquals("推荐A", cell(0, R.id.textClassfiy));
		// Dropping zt from 女人B (cid 11) leaves only 推荐, the tab before the broken row.
		TestApi.answer(CATS, cats(8).replace("\"cid\":\"11\",\"zt\":\"1\"", "\"cid\":\"11\""));
		launch(); // a row of 女人 missing a field: the tabs before it
		assertEquals(1, a.allData.size());
	}
}
