package com.iflytek.elpmobile.smartlearning.locker.permissionguide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs the setup screen's step results on the main thread. */
public class PermissionHandler extends Handler {
    private final PermissionInitActivity activity;

    public PermissionHandler(Looper looper, PermissionInitActivity activity) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!activity.isFinishing()) {
            activity.handleResultMessage(msg);
        }
    }
}
