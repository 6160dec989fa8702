package com.ixmerex.fjiukuaijiu.util;

/**
 * A width and height of 0 mean no size has been recorded.
 */
public class ScreenSizeCache {

    public static int width = 0;
    public static int height = 0;

    public static void setSize(int w, int h) {
        ScreenSizeCache.width = w;
        ScreenSizeCache.height = h;
    }

    public static void clearSize() {
        ScreenSizeCache.width = 0;
        ScreenSizeCache.height = 0;
    }
}
