/*
 * Exercises the tab screen. The bottom radio buttons select tabs by tag, and the side menu in the
 * static slideHolder is enabled only on the home tab. Back opens a three-button exit dialog, and
 * the menu opens by toggle or by a rightward drag. The helpers send key and touch events, click
 * dialog buttons, and move the main looper on by 500 ms so the menu's slide has run before
 * menuOpen reads it. menuOpen also checks that the overlay and the holder's scroll agree.
 */
package com.minolio.taohuo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.ixmerex.fjiukuaijiu.view.SlideHolder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {

	@Test
	public void bottomButtonsSwitchTabsAndSideMenuOnlyOnHome() {
		TabMainActivity tab = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		TabHost host = (TabHost) tab.findViewById(android.R.id.tabhost);
		View bar = tab.findViewById(R.id.main_radio);
		// ids and tags are paired by index, and each click must leave the holder enabled exactly
		// when its tag is TS_HOME.
		int[] ids = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4, R.id.radio_button0 };
		String[] tags = { "TS_COMMEND", "TS_SAVE", "TS_SAVE1", "TS_LOGIN", "TS_HOME" };
		for (int i = 0; i < ids.length; i++) {
			bar.findViewById(ids[i]).performClick();
			assertEquals(tags[i], host.getCurrentTabTag());
			assertEquals(tags[i], "TS_HOME".equals(tags[i]), TabMainActivity.slideHolder.isEnabled());
		}
	}

	static AlertDialog pressBack(TabMainActivity tab) {
		// Only ACTION_DOWN is sent, so the dialog must open on the key press itself.
		tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	/** Back shows the exit dialog: 取消 only closes it, 最小化 moves the task back, 确定 kills the process. */
	@Test
	public void exitDialogButtons() {
		TabMainActivity tab = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		// Clears kills recorded by earlier tests, so that wasKilled reflects this test only.
		ShadowProcess.clearKilledProcesses();

		click(pressBack(tab), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(shadowOf(tab).isTaskMovedToBack());
		assertFalse(tab.isFinishing());

		click(pressBack(tab), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(shadowOf(tab).isTaskMovedToBack());
		// Minimizing moves the task back but leaves the process alive; only the positive button
		// kills it.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		click(pressBack(tab), DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	static void settle() {
		// Moves the paused main looper's clock on by 500 ms and runs whatever falls due in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The side menu's overlay (the holder's last child) shows exactly while the menu is open. */
	static boolean menuOpen(SlideHolder holder) {
		// The scroll check ties visibility to position: open requires scrollX to equal minus the
		// first child's width, and closed requires it to differ.
		boolean open = holder.getChildAt(holder.getChildCount() - 1).getVisibility() == View.VISIBLE;
		assertEquals(open, holder.getScrollX() == -holder.getChildAt(0).getWidth());
		return open;
	}

	@Test
	public void sideMenuToggleOverlayAndCategory() throws Exception {
		TestApi.reset();
		TabMainActivity tab = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		SlideHolder holder = TabMainActivity.slideHolder;
		// With a zero width the open scroll would be 0, the same as closed, and menuOpen could not
		// tell them apart.
		assertTrue(holder.getChildAt(0).getWidth() > 0);
		holder.toggleSlide();
		settle();
		assertTrue(menuOpen(holder));
		// The overlay is the holder's last child; clicking it closes the menu.
		holder.getChildAt(holder.getChildCount() - 1).performClick();
		settle();
		assertFalse(menuOpen(holder));

		TabHost host = (TabHost) tab.findViewById(android.R.id.tabhost);
		Intent home = shadowOf(shadowOf(host).getSpecByTag("TS_HOME")).getContentAsIntent();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		// Cancels the banner timer, so its ticks cannot keep the looper busy during later idles.
		TestApi.stopBanners(main);
		// The tab screen now routes to this MainActivity, so the side menu's category click starts
		// its screen from main.
		shadowOf(tab).setCurrentActivity(main);
		View left = tab.findViewById(R.id.left_radio);
		holder.toggleSlide();
		settle();
		// The same click also closes the menu, which the final menuOpen checks.
		left.findViewById(R.id.radio_button2).performClick();
		settle();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity2.class.getName(), started.getComponent().getClassName());
		assertEquals("http://api.shop-two.example/jkjby/view/list_api.php?cid=2", started.getStringExtra("url"));
		assertEquals("女装", started.getStringExtra("title"));
		assertEquals(1, started.getIntExtra("type", 0));
		assertFalse(menuOpen(holder));
	}

	static void drag(SlideHolder holder, float... xs) {
		// All events share one down time, with event times 10 ms apart. y stays at 100, so only x
		// moves.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			// The first point is DOWN, the last is UP and the rest are MOVE. The last two xs are
			// equal, so the UP adds no movement.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			holder.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], 100, 0));
		}
		settle();
	}

	/** A right drag past half the menu opens it only on 首页; leaving 首页 closes an open menu. */
	@Test
	public void sideMenuDragOnlyWhileEnabled() {
		TabMainActivity tab = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		SlideHolder holder = TabMainActivity.slideHolder;
		View bar = tab.findViewById(R.id.main_radio);
		// Drag ends sit 20 px either side of 40 + half. For a 300 px menu, half is 150, so the
		// drags end at 170, short of opening, and at 210, past it.
		int half = holder.getChildAt(0).getWidth() / 2;
		drag(holder, 10, 40, 40 + half - 20, 40 + half - 20);
		assertFalse(menuOpen(holder));
		drag(holder, 10, 40, 40 + half + 20, 40 + half + 20);
		assertTrue(menuOpen(holder));

		// Leaving home closes the open menu, and while the holder is disabled neither a drag nor
		// toggleSlide opens it.
		bar.findViewById(R.id.radio_button1).performClick();
		settle();
		assertFalse(menuOpen(holder));
		drag(holder, 10, 40, 40 + half + 20, 40 + half + 20);
		assertFalse(menuOpen(holder));
		holder.toggleSlide();
		settle();
		assertFalse(menuOpen(holder));

		// No settle is needed before dragging, because drag settles after its own events.
		bar.findViewById(R.id.radio_button0).performClick();
		drag(holder, 10, 40, 40 + half + 20, 40 + half + 20);
		assertTrue(menuOpen(holder));
	}
}
