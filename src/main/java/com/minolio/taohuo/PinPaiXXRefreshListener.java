/*
 * Pull-down handler for the brand detail list that refetches the current brand's products with a
 * new LoadTask.
 */
package com.minolio.taohuo;

import android.os.AsyncTask;
import android.widget.ListView;

import com.ixmerex.fjiukuaijiu.view.PullToRefreshBase;

class PinPaiXXRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final PinPaiXXActivity activity;

    PinPaiXXRefreshListener(PinPaiXXActivity activity) {
        this.activity = activity;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A new fetch starts only when a task exists and is not running, so repeated pulls during
        // a load start nothing.
        if (this.activity.fetchTask != null && this.activity.fetchTask.getStatus() != AsyncTask.Status.RUNNING)
        {
            // Each reload needs a new LoadTask, because an AsyncTask instance runs only once.
            this.activity.fetchTask = this.activity.new LoadTask();
            // The activity's brand value is appended as the last query parameter, so the reload
            // fetches that brand's items.
            this.activity.fetchTask.execute(new String[]{"http://deals.example/lws/view/zhe_800brand/brand_cont.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&brand="
                    + this.activity.brand});
        }
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
