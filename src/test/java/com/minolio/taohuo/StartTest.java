/*
 * Checks the splash screen's two paths on Robolectric's paused main looper. With a network, it
 * waits about two seconds, then starts the tab screen and finishes. Without one, it shows a
 * dialog: the positive button opens the wireless settings, and the negative button closes the
 * dialog and the splash. The offline case relies on the splash checking the network again when it
 * resumes.
 */
package com.minolio.taohuo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void onlineOpensTabScreenAfterDelay() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The 1900 ms and the 200 ms after it bracket the delay: nothing is started by 1.9 s, and
		// the tab screen is started by 2.1 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertFalse(welcome.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent started = shadowOf(welcome).getNextStartedActivity();
		assertEquals(TabMainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// Online, no dialog is ever created.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Offline: the dialog; 设置 opens the wireless settings and keeps the splash, which checks again
	 * when the user comes back and then opens the tab screen once; 取消 closes both.
	 */
	@Test
	public void offlineDialogSettingsAndCancel() {
		TestApi.online(false);

		ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
		WelcomeActivity welcome = splash.get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button is 设置; idle runs the posted click so that the settings intent is
		// recorded.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(welcome).getNextStartedActivity().getAction());
		assertFalse(welcome.isFinishing());
		TestApi.online(true);
		// Taking the splash through pause, stop, restart and resume is what makes it check again.
		// The null that follows the tab screen start shows that it starts only once.
		splash.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(TabMainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertTrue(welcome.isFinishing());

		TestApi.online(false);
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button is 取消; after it the splash finishes and starts nothing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(dialog.isShowing());
		assertTrue(welcome.isFinishing());
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
