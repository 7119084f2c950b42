package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.os.Message;

/** After a reply is sent, the talk bar's list loads again (message 19, on the screen's thread). */
public class RefreshDataRunnable implements Runnable {

    private final SpitslotActivity activity;

    public RefreshDataRunnable(SpitslotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 19;
                activity.onMessage(message);
            }
        });
    }
}
