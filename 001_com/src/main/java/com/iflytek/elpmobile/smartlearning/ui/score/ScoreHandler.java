package com.iflytek.elpmobile.smartlearning.ui.score;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The coins page's handler: message 1 shows the loaded level and coins, message 0 the failure (its code in arg1). */
public class ScoreHandler extends Handler {
    private final ScoreActivity activity;

    public ScoreHandler(Looper looper, ScoreActivity activity) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.refreshScoreViews();
        } else if (msg.what == 0) {
            activity.showLoadFailed(msg);
        }
    }
}
