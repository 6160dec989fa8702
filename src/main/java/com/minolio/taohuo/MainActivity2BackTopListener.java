/*
 * Click handler for MainActivity2's back-to-top button that jumps the grid to its first item and
 * hides the button again.
 */
package com.minolio.taohuo;

import android.view.View;

class MainActivity2BackTopListener implements View.OnClickListener {
    final MainActivity2 activity;

    MainActivity2BackTopListener(MainActivity2 activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // mRefreshableView is the grid wrapped by the pull-to-refresh view. setSelection(0) jumps
        // there without a scroll animation.
        this.activity.gridView.mRefreshableView.setSelection(0);
        this.activity.backTopBtn.setVisibility(View.GONE);
    }
}
