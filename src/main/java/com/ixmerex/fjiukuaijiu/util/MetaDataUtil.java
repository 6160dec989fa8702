package com.ixmerex.fjiukuaijiu.util;

import android.content.Context;

/**
 * Keeps whether the app is bound to the push service, in SharedPreferences.
 */
public class MetaDataUtil {

    private static final String PREFS = "push";
    private static final String KEY_BOUND = "bind_flag";

    public static void setBound(Context context, boolean bound) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_BOUND, bound).commit();
    }
}
