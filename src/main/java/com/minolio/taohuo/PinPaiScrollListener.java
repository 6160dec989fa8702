/*
 * Scroll-state listener for PinPaiActivity's brand list that shows the back-to-top button only
 * when the list settles past row 30. A fling hides the button, and a drag leaves it unchanged.
 */
package com.minolio.taohuo;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class PinPaiScrollListener implements OnScrollListener {
    final PinPaiActivity activity;

    PinPaiScrollListener(PinPaiActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                System.out.println("正在滑动...");
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                // The threshold here is 30. Row 31 at the top shows the button; row 30 hides it.
                if (view.getFirstVisiblePosition() > 30)
                    activity.backTopBtn.setVisibility(View.VISIBLE);
                else
                    activity.backTopBtn.setVisibility(View.GONE);
                System.out.println("停止...");
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                System.out.println("开始滚动...");
                // The button is hidden during a fling and appears again only once the list is idle
                // and the position is re-checked.
                activity.backTopBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Continuous scroll positions are ignored.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
