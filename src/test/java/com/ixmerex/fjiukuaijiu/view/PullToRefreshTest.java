/*
 * Drives PullToRefreshListView with synthetic touch drags under Robolectric. The tests check which
 * OnRefreshListener2 callback fires, the header and footer label texts, and whether the first row
 * inside the refreshable list is shown. calls records the callback names in the order they fire.
 * The main looper is idled after setup and after every drag, so posted work ends before the
 * assertions.
 */
package com.ixmerex.fjiukuaijiu.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

	private PullToRefreshListView view;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PullToRefreshListView(activity, null);
		view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>()));
		activity.setContentView(view);
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A drag of dy (positive pulls down): the finger moves the container at half its speed. */
	private void pull(int dy) {
		long t = SystemClock.uptimeMillis();
		int sign = Integer.signum(dy);
		// Down at 200, a 20-pixel move in the pull direction, then dy more, then up where the last
		// move ended; for example, dy = 50 gives 200, 220, 270, 270.
		float[] ys = { 200, 200 + sign * 20, 200 + sign * 20 + dy, 200 + sign * 20 + dy };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int child) {
		return ((TextView) view.getChildAt(child)).getText().toString();
	}

	private int refreshingRow() {
		// The tests expect this view to be VISIBLE while a refresh runs and GONE after
		// onRefreshComplete.
		return ((ViewGroup) view.mRefreshableView.getChildAt(0)).getChildAt(0).getVisibility();
	}

	@Test
	public void pullDownPastHeaderRefreshesUntilComplete() {
		// The two drags go 10 pixels short of and past twice loadingSize, which at half speed
		// straddles loadingSize. Only the longer drag fires onPullDownToRefresh.
		pull(2 * view.loadingSize - 10);
		assertTrue(calls.isEmpty());
		assertEquals("下拉刷新", text(0));

		pull(2 * view.loadingSize + 10);
		assertEquals("[down]", calls.toString());
		assertEquals("正在载入…", text(0));
		assertEquals(View.VISIBLE, refreshingRow());

		view.onRefreshComplete();
		assertEquals("下拉刷新", text(0));
		assertEquals(View.GONE, refreshingRow());
	}

	@Test
	public void pullUpOnlyInEndModes() {
		// The default mode ignores a pull up. After PULL_FROM_END only pulls up fire, and the
		// footer label is child 2.
		pull(-2 * view.loadingSize - 10);
		assertTrue(calls.isEmpty());

		view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pull(2 * view.loadingSize + 10);
		assertTrue(calls.isEmpty());
		pull(-2 * view.loadingSize - 10);
		assertEquals("[up]", calls.toString());
		assertEquals("正在载入…", text(2));
		view.onRefreshComplete();
		assertEquals("上拉加载更多", text(2));

		// In BOTH mode one pull up and one pull down both fire, which brings calls to [up, up,
		// down]. onRefreshComplete between them ends the first refresh before the second pull.
		view.setMode(PullToRefreshBase.Mode.BOTH);
		pull(-2 * view.loadingSize - 10);
		view.onRefreshComplete();
		pull(2 * view.loadingSize + 10);
		assertEquals("[up, up, down]", calls.toString());
	}
}
