/*
 * Drawer-close callback that hides the web screen's background view once the sliding drawer has
 * closed.
 */
package com.minolio.taohuo;

import android.view.View;
import android.widget.SlidingDrawer;

class WebDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final WebViewActivity activity;

    WebDrawerCloseListener(WebViewActivity activity) {
        this.activity = activity;
    }

    public void onDrawerClosed() {
        this.activity.background.setVisibility(View.GONE);
    }
}
