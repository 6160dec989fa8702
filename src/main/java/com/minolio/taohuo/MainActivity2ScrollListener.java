/*
 * Scroll-state listener that shows MainActivity2's back-to-top button only once a scroll comes to
 * rest far down the grid. On IDLE it compares the first visible position with 20. A fling hides
 * the button, and a finger drag leaves it as it is. Each state also prints a line to standard
 * output.
 */
package com.minolio.taohuo;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class MainActivity2ScrollListener implements OnScrollListener {
    final MainActivity2 activity;

    MainActivity2ScrollListener(MainActivity2 activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                System.out.println("正在滑动...");
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                // The test is strictly greater than 20. With row 21 at the top the button shows;
                // with row 20 it is hidden.
                if (view.getFirstVisiblePosition() > 20)
                    this.activity.backTopBtn.setVisibility(View.VISIBLE);
                else
                    this.activity.backTopBtn.setVisibility(View.GONE);
                System.out.println("停止...");
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                System.out.println("开始滚动...");
                // The button stays hidden while flinging and reappears only when IDLE re-checks
                // the position.
                this.activity.backTopBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Per-frame scroll callbacks are not used. Visibility changes only on state changes.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
