/*
 * Runs the app end to end against CatalogueServer, which serves data read from a JSON file and is
 * set as the JVM's HTTP proxy. The splash activity is found through the launcher intent and left
 * to finish, and the intent it starts is used to build the tab screen. The home tab's intent then
 * builds MainActivity, whose shown goods titles are printed and whose window is drawn into
 * target/home.png. The server is stopped in finally even when a step fails.
 */
package com.minolio.taohuo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixmerex.fjiukuaijiu.stub.CatalogueServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -q test -Dtest=StartApp): the catalogue stand-in serves the app, which is
 * launched from the manifest's launcher intent; the home tab's goods titles are printed and a
 * picture of the home screen is written to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The path is relative to the working directory, as is target/home.png, whose directory
        // must exist or FileOutputStream throws.
        CatalogueServer server = CatalogueServer.start(Paths.get("stubs/catalogue/catalogue.json"));
        // With the proxy set, every plain HTTP request the app makes goes to the local server,
        // whatever host the app names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The first activity in this package that matches MAIN and LAUNCHER is launched; if
            // there is none, get(0) throws.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
            // waitFor advances the clock in 50 ms steps, so the splash's own delay can pass and it
            // can finish.
            TestApi.waitFor(() -> splash.isFinishing());
            Intent next = shadowOf(splash).getNextStartedActivity();
            TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class, next).setup().get();
            TabHost tabHost = (TabHost) tabs.findViewById(android.R.id.tabhost);
            Intent home = shadowOf(shadowOf(tabHost).getSpecByTag("TS_HOME")).getContentAsIntent();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().visible().get();
            // The home activity was built outside the TabHost, so the tab screen is told by hand
            // that it is the current one.
            shadowOf(tabs).setCurrentActivity(main);

            ListView list = (ListView) main.productListView.mRefreshableView;
            // Waits for at least one item row beyond the headers and more than one laid-out child,
            // so the loop below finds goods rows to read.
            TestApi.waitFor(() -> list.getCount() > list.getHeaderViewsCount() && list.getChildCount() > 1);
            System.out.println("Goods on the home screen:");
            for (int i = 0; i < list.getChildCount(); i++) {
                // A row may hold its title in either view. Only shown views are printed, so hidden
                // or absent ones are skipped.
                for (int id : new int[] {R.id.title, R.id.title2}) {
                    TextView title = (TextView) list.getChildAt(i).findViewById(id);
                    if (title != null && title.isShown()) {
                        System.out.println("  " + title.getText());
                    }
                }
            }
            View screen = main.getWindow().getDecorView();
            // visible() gave the decor view a size, which sets the bitmap size; in NATIVE graphics
            // mode draw() renders real pixels into it.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (OutputStream out = new FileOutputStream("target/home.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen picture: target/home.png");
        } finally {
            server.stop();
        }
    }
}
