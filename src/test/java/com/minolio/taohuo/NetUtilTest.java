/*
 * Checks the network helper against Robolectric's connectivity state and the local test catalogue
 * server. Availability follows whether an active network exists. httpGet returns the UTF-8 body
 * for a path TestApi answers, and throws IOException for an unanswered path or a refused
 * connection. TestApi.reset must run before answer, since it points the JVM's HTTP proxy at the
 * server.
 */
package com.minolio.taohuo;

import static org.junit.Assert.*;

import android.app.Application;

import com.ixmerex.fjiukuaijiu.util.NetUtil;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

	@Test
	public void networkAvailableFollowsActiveNetwork() {
		Application app = RuntimeEnvironment.getApplication();
		// This holds on the network the test starts with; TestApi.online(false) then sets the
		// active network to null.
		assertTrue(NetUtil.isNetworkAvailable(app));
		TestApi.online(false);
		assertFalse(NetUtil.isNetworkAvailable(app));
	}

	/** The body comes back as UTF-8; a 404 and an unreachable host throw IOException. */
	@Test
	public void httpGetBodyOrIOException() throws Exception {
		TestApi.reset();
		TestApi.answer("/jkjby/view/list_api.php", "{\"title\":\"九块九包邮\"}");
		assertEquals("{\"title\":\"九块九包邮\"}", NetUtil.httpGet("http://api.shop-two.example/jkjby/view/list_api.php?cid=2"));
		assertNotNull(TestApi.requested("list_api.php?cid=2"));
		try {
			NetUtil.httpGet("http://api.shop-two.example/jkjby/view/missing.php");
			fail("404 must throw");
		} catch (IOException expected) {
		}
		int closedPort;
		// Binding port 0 lets the OS pick a free port. Closing the socket at once leaves nothing
		// listening there, so the connect below is refused rather than answered.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		try {
			// 127.* is not proxied, so this goes straight to a port nobody listens on.
			NetUtil.httpGet("http://127.0.0.1:" + closedPort + "/");
			fail("an unreachable host must throw");
		} catch (IOException expected) {
		}
	}
}
