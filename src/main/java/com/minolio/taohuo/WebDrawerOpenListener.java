/*
 * Drawer-open callback that shows the web screen's background view when the sliding drawer
 * finishes opening.
 */
package com.minolio.taohuo;

import android.view.View;
import android.widget.SlidingDrawer;

class WebDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final WebViewActivity activity;

    WebDrawerOpenListener(WebViewActivity activity) {
        this.activity = activity;
    }

    public void onDrawerOpened() {
        this.activity.background.setVisibility(View.VISIBLE);
    }
}
