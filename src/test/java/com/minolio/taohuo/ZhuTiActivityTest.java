/*
 * Robolectric tests of ZhuTiActivity, a grid of theme tiles ending in an add tile with id 0, and
 * of ADDZhuTiActivity, the screen that picks which themes are shown. setUp clears the static
 * addList, answers PATH with HOME, builds the activity and waits for its two tiles. The first test
 * follows a theme tile into WebViewActivity and then the add tile through the chooser. There the
 * done button returns RESULT_OK and makes the grid ask again with the chosen ids, while back
 * returns RESULT_CANCELED and asks nothing. The second test checks which answers keep, cut or
 * empty the grid and addList.
 */
package com.minolio.taohuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixmerex.fjiukuaijiu.model.Product;
import com.ixmerex.fjiukuaijiu.view.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ZhuTiActivityTest {
	static final String PATH = "/tb99/iphone/apphome.php";

	/** Theme tiles; theme 7 comes unchosen and theme 5 lacks its url. */
	static String tiles(String... ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			// The url part starts with the quote that closes is_select. For id 5 that part is
			// empty, so the logo_2x part closes the quote instead and every tile stays valid JSON.
			sb.append(sb.length() > 0 ? "," : "").append("{\"id\":\"" + id + "\",\"name\":\"主题" + id + "\",\"is_select\":\""
					+ (id.equals("7") ? 0 : 1) + (id.equals("5") ? "" : "\",\"url\":\"http://h5.example/zt" + id)
					+ "\",\"logo_2x\":\"http://img.example/z" + id + "\"}");
		}
		return sb.toString();
	}

	/**
	 * The home list shows theme 3 and the add tile, and the add list holds theme 3 and the
	 * unchosen theme 7.
	 */
	static final String HOME = "{\"home_list\":[" + tiles("3", "0") + "],\"add_list\":[" + tiles("3", "7") + "]}";

	ZhuTiActivity a;
	GridView grid;

	@Before
	public void setUp() throws Exception {
		TestApi.reset();
		// addList is static, so it keeps its tiles from one test to the next unless it is cleared
		// here.
		ZhuTiActivity.addList.clear();
		TestApi.answer(PATH, HOME);
		a = Robolectric.buildActivity(ZhuTiActivity.class).setup().get();
		grid = (GridView) ((PullToRefreshBase<?>) a.findViewById(R.id.list)).mRefreshableView;
		TestApi.waitFor(() -> grid.getChildCount() == 2);
	}

	/**
	 * Polls with waitFor until both marks match instead of checking once.
	 */
	void assertMarks(GridView g, int first, int second) throws Exception {
		TestApi.waitFor(() -> g.getChildAt(0).findViewById(R.id.mark).getVisibility() == first
				&& g.getChildAt(1).findViewById(R.id.mark).getVisibility() == second);
	}

	@Test
	public void tilesOpenPagesAndTheAddScreenRoundTrip() throws Exception {
		// The first load sends appid=0 and no ids.
		assertEquals("http://api.example" + PATH + "?appid=0", TestApi.requests.get(0));
		assertEquals("主题3", ((TextView) grid.getChildAt(0).findViewById(R.id.textClassfiy)).getText().toString());
		grid.performItemClick(grid.getChildAt(0), 0, 3);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://h5.example/zt3", web.getStringExtra("url"));
		assertEquals("主题3", web.getStringExtra("title"));

		// Tile 1 is the add tile (id 0), and it opens the chooser for a result with request code
		// 1.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ADDZhuTiActivity.class.getName(), add.intent.getComponent().getClassName());
		assertEquals(1, add.requestCode);

		ADDZhuTiActivity chooser = Robolectric.buildActivity(ADDZhuTiActivity.class, add.intent).setup().get();
		GridView tiles = (GridView) chooser.findViewById(R.id.grid);
		// In the chooser, theme 3 starts marked and theme 7 does not, following is_select; the two
		// taps below swap that.
		assertMarks(tiles, View.VISIBLE, View.GONE);
		tiles.performItemClick(tiles.getChildAt(0), 0, 0);
		tiles.performItemClick(tiles.getChildAt(1), 1, 1);
		assertMarks(tiles, View.GONE, View.VISIBLE);
		chooser.findViewById(R.id.done_btn).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

		// This is the answer for the reload after the chooser: theme 7 and the add tile.
		TestApi.answer(PATH, "{\"home_list\":[" + tiles("7", "0") + "],\"add_list\":[]}");
		shadowOf(a).receiveResult(add.intent, Activity.RESULT_OK, null);
		assertEquals("7", ((Product) grid.getAdapter().getItem(0)).getId());
		assertEquals(2, grid.getAdapter().getCount());
		TestApi.settle();
		// The chosen ids are sent as a comma list with a trailing comma, here "7,".
		assertNotNull(TestApi.requested(PATH + "?appid=0&ids=7,"));

		ADDZhuTiActivity back = Robolectric.buildActivity(ADDZhuTiActivity.class, add.intent).setup().get();
		back.onBackPressed();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
		shadowOf(a).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
		TestApi.settle();
		// Only the setUp load and the reload after RESULT_OK made requests; the canceled result
		// made none.
		assertEquals(2, TestApi.count(PATH));
	}

	/**
	 * Offline, a failed GET or an empty body keep the tiles; a tile missing a field cuts the list
	 * there; without "add_list" the add screen keeps its tiles; without "home_list" the grid empties.
	 */
	@Test
	public void loadFallBacks() throws Exception {
		View pullView = a.findViewById(R.id.list);
		TestApi.online(false);
		TestApi.pull(pullView, true);
		TestApi.settle();
		assertEquals(2, grid.getAdapter().getCount());
		TestApi.online(true);
		// reset removes HOME's answer, so this pull's GET fails. It also clears the counts, as the
		// count of 2 below covers only the two pulls after it.
		TestApi.reset();
		TestApi.pull(pullView, true);
		TestApi.settle();
		assertEquals(2, grid.getAdapter().getCount());
		TestApi.answer(PATH, "");
		TestApi.pull(pullView, true);
		TestApi.settle();
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(2, TestApi.count(PATH));

		TestApi.answer(PATH, "{\"home_list\":[" + tiles("3", "5", "0") + "],\"add_list\":[" + tiles("9") + "]}");
		TestApi.pull(pullView, true);
		TestApi.settle();
		// Tile 5 lacks its url, so the list stops before it and only theme 3 is shown.
		assertEquals(1, grid.getAdapter().getCount());
		TestApi.answer(PATH, "{\"home_list\":[" + tiles("4", "0") + "]}");
		TestApi.pull(pullView, true);
		TestApi.settle();
		assertEquals("4", ((Product) grid.getAdapter().getItem(0)).getId());
		assertEquals(2, grid.getAdapter().getCount());
		// addList still has HOME's theme 7 at index 1, so neither the add_list [9] answer nor this
		// answer without an add_list replaced it.
		assertEquals("7", ZhuTiActivity.addList.get(1).getId());
		TestApi.answer(PATH, "{}");
		TestApi.pull(pullView, true);
		TestApi.settle();
		assertEquals(0, grid.getAdapter().getCount());
	}
}
