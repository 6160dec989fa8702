package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng feedback SDK's FeedbackAgent (stubs/, not the vendor's code). The
 * feedback service is not here: starting the feedback screen is only logged.
 */
public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        Log.i("FeedbackAgent", "feedback service not available; feedback screen not started from " + context);
    }
}
