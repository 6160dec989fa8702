/*
 * Sends the push service's bind and unbind broadcasts to the app. It checks the bind flag the
 * receiver stores in the "push" preferences, and that every broadcast starts the tab screen as a
 * new task. Each broadcast is followed by idling the main looper, so the receiver has run before
 * the flag or the started activity is read.
 */
package com.minolio.taohuo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the outside push service starts: the push receiver's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class OutsideEntryTest {

	/**
	 * The action is appended to the fixed prefix to form the full broadcast action. If the
	 * receiver starts nothing, getNextStartedActivity returns null and the component check fails
	 * with a NullPointerException.
	 */
	static void push(Application app, String action, int errorCode) {
		app.sendBroadcast(new Intent("com.baidu.frontia.push." + action).putExtra("error_code", errorCode));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(TabMainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	/** Bind with code 0 sets the bound flag, a failed bind leaves it, unbind clears it; each opens the tabs. */
	@Test
	public void pushBindFlagAndTabScreen() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("push", Context.MODE_PRIVATE);
		// Non-zero codes leave the flag alone: 1 before any success never creates the key, and
		// 30607 after a success keeps it true.
		push(app, "BIND", 1);
		assertFalse(prefs.contains("bind_flag"));
		push(app, "BIND", 0);
		assertTrue(prefs.getBoolean("bind_flag", false));
		push(app, "BIND", 30607);
		assertTrue(prefs.getBoolean("bind_flag", false));
		push(app, "UNBIND", 0);
		assertFalse(prefs.getBoolean("bind_flag", true));
	}
}
