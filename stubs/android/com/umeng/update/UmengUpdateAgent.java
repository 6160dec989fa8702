package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng update SDK's UmengUpdateAgent (stubs/, not the vendor's code). There is
 * no update server here: both calls find no update and change nothing.
 */
public class UmengUpdateAgent {

    private static final String TAG = "UmengUpdateAgent";

    public static void update(Context context) {
        Log.d(TAG, "update: no update server, no update found");
    }

    public static void forceUpdate(Context context) {
        Log.d(TAG, "forceUpdate: no update server, no update found");
    }
}
