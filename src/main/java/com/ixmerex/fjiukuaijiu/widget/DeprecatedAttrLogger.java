package com.ixmerex.fjiukuaijiu.widget;

import android.util.Log;

/**
 * Logger helper class to output deprecated attributes.
 *
 */
public class DeprecatedAttrLogger {
    /**
     * These warnings appear in logcat under this tag.
     */
    static final String TAG = "PullToRefresh";

    /**
     * Warns that a deprecated attribute is in use and names its replacement.
     */
    public static void logDeprecatedAttr(String oldAttr, String newAttr) {
        // Logged at warning level each time it is called; nothing is deduplicated.
        Log.w(TAG, "You're using the deprecated " + oldAttr + " attr, please switch over to " + newAttr);
    }
}
