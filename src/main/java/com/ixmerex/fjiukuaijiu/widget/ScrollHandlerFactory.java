package com.ixmerex.fjiukuaijiu.widget;

import android.view.View;

/**
 * Makes the scroll handler for a View class that none of ScrollHelper's built-in handlers match.
 */
public interface ScrollHandlerFactory {
    ScrollHelper.ScrollHandler createScrollHandler(View view);
}
