package com.minolio.taohuo;

import android.os.AsyncTask;
import android.widget.ListView;

import com.ixmerex.fjiukuaijiu.view.PullToRefreshBase;

class PinPaiXXRefreshListener implements PullToRefreshBase.f<ListView> {
    final PinPaiXXActivity activity;

    PinPaiXXRefreshListener(PinPaiXXActivity activity) {
        this.activity = activity;
    }

    /**
     * Skips the pull while a load is running. activity.brand is read at pull time, so the reload
     * uses its current value.
     */
    public void a(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        if (this.activity.loadTask != null && this.activity.loadTask.getStatus() != AsyncTask.Status.RUNNING)
        {
            this.activity.loadTask = this.activity.new LoadBrandItemsTask();
            this.activity.loadTask.execute(new String[]{"http://deals.example/lws/view/zhe_800brand/brand_cont.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&brand="
                    + this.activity.brand});
        }
    }

    public void b(PullToRefreshBase<ListView> paramPullToRefreshBase) {

    }
}
