package com.iflytek.elpmobile.smartlearning.notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** The detail screen's handler: once the notice header is built (1001) the loading view goes. */
public class MyHandler extends Handler {

    private static final int MSG_HEADER_READY = 1001;

    private final WeakReference<NoticeDetailActivity> activityRef;

    public MyHandler(NoticeDetailActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<NoticeDetailActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        NoticeDetailActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_HEADER_READY && activity.loadingAnimation != null) {
            activity.hideLoading();
        }
    }
}
