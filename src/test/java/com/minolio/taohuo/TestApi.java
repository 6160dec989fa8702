package com.minolio.taohuo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The tests' own catalogue: a server on 127.0.0.1 that the app reaches as its HTTP proxy, answering
 * each path with the body a test gave it (404 for any other path) and recording every URL asked for.
 */
final class TestApi {
    private static HttpServer server;
    private static final Map<String, String> bodies = new ConcurrentHashMap<String, String>();
    static final List<String> requests = new CopyOnWriteArrayList<String>();
    private static NetworkInfo network;

    /** Starts the server once, points the JVM's proxy at it and forgets earlier answers and requests. */
    static synchronized void reset() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String url = exchange.getRequestURI().toString();
                requests.add(url);
                String body = bodies.get(exchange.getRequestURI().getPath());
                byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        bodies.clear();
        requests.clear();
    }

    /** Answers the path (without host or query) with this body. */
    static void answer(String path, String body) {
        bodies.put(path, body);
    }

    /** The first recorded request whose URL contains the text, or null. */
    static String requested(String text) {
        for (String url : requests) {
            if (url.contains(text)) {
                return url;
            }
        }
        return null;
    }

    /** How many recorded requests have URLs containing the text. */
    static long count(String text) {
        return requests.stream().filter(u -> u.contains(text)).count();
    }

    /** Takes the device off line (false) or back on line with the network it had (true). */
    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        network = on ? network : cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** Drags a pull-to-refresh view by hand: down from the top (refresh) or up from the bottom (next page). */
    static void pull(View v, boolean down) {
        long t = SystemClock.uptimeMillis();
        float[] ys = down ? new float[] { 10, 40, 400, 401, 400 } : new float[] { 400, 370, 10, 9, 10 };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
        }
    }

    /** Waits until the AsyncTasks queued so far have run and delivered their results. */
    static void settle() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper's due tasks and moves its clock on by 50 ms at a time, with short sleeps
     * for background loads, until the condition holds (at most 10 s). The tasks run are bounded,
     * since a Gallery's fling posts itself again until the clock moves, where idle() would not end.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200; i++) {
            for (int task = 0; task < 1000 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
            if (condition.call()) {
                return;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Stops the home screen's banner clock, which the screen cancels only when destroyed: its ticks would
     * otherwise fling this screen's gallery while a later test idles the looper, and idle() would not end.
     * False when it was stopped already.
     */
    static boolean stopBanners(MainActivity home) throws Exception {
        Field timer = MainActivity.class.getDeclaredField("bannerTimer");
        timer.setAccessible(true);
        return ((TimerTask) timer.get(home)).cancel();
    }

    private TestApi() {
    }
}
