/*
 * Pull-down handler for the brand list that reloads the brand titles by starting a fresh
 * LoadBrandsTask on the activity.
 */
package com.minolio.taohuo;

import android.os.AsyncTask;
import android.widget.ListView;

import com.ixmerex.fjiukuaijiu.view.PullToRefreshBase;

class PinPaiRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final PinPaiActivity activity;

    PinPaiRefreshListener(PinPaiActivity activity) {
        this.activity = activity;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A reload starts only when a task already exists and is not running. A pull during a
        // running load, or before any task is assigned, does nothing.
        if (this.activity.loadTask != null && this.activity.loadTask.getStatus() != AsyncTask.Status.RUNNING)
        {
            // A new instance is needed because an AsyncTask can be executed only once.
            this.activity.loadTask = this.activity.new LoadBrandsTask();
            this.activity.loadTask.execute(new String[]{"http://deals.example/lws/view/zhe_800brand/brandtitle.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android"});
        }
    }

    /**
     * Pulling up does nothing.
     */
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
