/*
 * Scroll-state listener for PinPaiXXActivity that shows the back-to-top button only when the list
 * rests beyond row 30. A fling hides it, and a finger drag leaves it as it is. Each state also
 * logs to standard output.
 */
package com.minolio.taohuo;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class PinPaiXXScrollListener implements OnScrollListener {
    final PinPaiXXActivity activity;

    PinPaiXXScrollListener(PinPaiXXActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                System.out.println("正在滑动...");
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                // The test is strictly greater than 30. First visible row 31 shows the button, and
                // 30 or less hides it.
                if (view.getFirstVisiblePosition() > 30)
                    activity.backTopButton.setVisibility(View.VISIBLE);
                else
                    activity.backTopButton.setVisibility(View.GONE);
                System.out.println("停止...");
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                System.out.println("开始滚动...");
                // The button is hidden while flinging until the next IDLE state decides again.
                activity.backTopButton.setVisibility(View.GONE);
        }
    }

    /**
     * Per-frame scroll updates are not used.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
