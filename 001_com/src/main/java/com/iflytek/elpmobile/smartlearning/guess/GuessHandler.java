package com.iflytek.elpmobile.smartlearning.guess;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread work of the guessing screen: 201 redraws the pages after a classmate's relation
 * changed; 202 shows the message mark in the header when relation messages wait.
 */
public class GuessHandler extends Handler {

    private static final int NOTICE_ICON = 2130838415;

    private final WeakReference<GuessActivity> activityRef;

    public GuessHandler(GuessActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<GuessActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        GuessActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 201:
                if (activity.students != null && activity.pageChangeListener != null) {
                    activity.refreshPages();
                }
                break;
            case 202:
                if (activity.msgCount > 0 && activity.headView != null) {
                    activity.headView.setRightIcon(NOTICE_ICON);
                }
                break;
            default:
                break;
        }
    }
}
