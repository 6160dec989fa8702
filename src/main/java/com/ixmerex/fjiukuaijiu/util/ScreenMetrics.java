/*
 * Caches the default display's density and pixel size in static fields when initDisplayMetrics is
 * first called, and all three read 0 until then.
 */
package com.ixmerex.fjiukuaijiu.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenMetrics {

    public static int heightPixels = 0;
    public static int widthPixels = 0;
    public static float density = 0;

    public static void initDisplayMetrics(final Activity act) {
        // A zero in any field triggers a fresh read, so once all three are set, later calls keep
        // the first values, even after a rotation.
        if (density == 0 || widthPixels == 0 || heightPixels == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            act.getWindowManager().getDefaultDisplay().getMetrics(dm);

            density = dm.density;
            heightPixels = dm.heightPixels;
            widthPixels = dm.widthPixels;
        }
    }
}
