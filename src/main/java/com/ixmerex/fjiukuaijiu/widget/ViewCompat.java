/*
 * Picks between newer and older View APIs by checking the device's SDK level at runtime. Each
 * public method tests Build.VERSION.SDK_INT and hands off to a nested class that holds the newer
 * call, and otherwise uses an older fallback or does nothing.
 */
package com.ixmerex.fjiukuaijiu.widget;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Backward-compatible wrappers for a few View methods.
 *
 */
public class ViewCompat {

    /**
     * @see android.view.View#postOnAnimation(Runnable)
     */
    public static void postOnAnimationCompat(View view, Runnable action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewCompatJellyBean.postOnAnimation(view, action);
        } else {
            // Below API 16, the action is posted with a fixed 16 ms delay instead of being tied to
            // the next animation frame.
            view.postDelayed(action, 16);
        }
    }

    /**
     * @see android.view.View#setBackground(Drawable)
     */
    public static void setBackgroundCompat(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewCompatJellyBean.setBackground(view, background);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * Does nothing below API 11.
     *
     * @see android.view.View#setLayerType(int, android.graphics.Paint)
     */
    public static void setLayerTypeCompat(View view, int layerType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ViewCompatHoneycomb.setLayerType(view, layerType);
        }
    }

    @TargetApi(16)
    static class ViewCompatJellyBean {
        public static void postOnAnimation(View view, Runnable action) {
            view.postOnAnimation(action);
        }

        public static void setBackground(View view, Drawable background) {
            view.setBackground(background);
        }
    }

    @TargetApi(11)
    static class ViewCompatHoneycomb {
        public static void setLayerType(View view, int layerType) {
            // A null Paint means no custom paint is applied to the layer.
            view.setLayerType(layerType, null);
        }
    }
}
