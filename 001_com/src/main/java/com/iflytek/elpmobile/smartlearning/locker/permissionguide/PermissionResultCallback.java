package com.iflytek.elpmobile.smartlearning.locker.permissionguide;

import android.os.Message;

import com.iflytek.elpmobile.smartlearning.locker.permissionguide.action.PermissionActionCallback;

/** Hands a step's result to the setup screen as its result message (arg1 step, arg2 1 = granted). */
public class PermissionResultCallback implements PermissionActionCallback {
    private final PermissionInitActivity activity;

    public PermissionResultCallback(PermissionInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionResult(int actionFlag, boolean ok) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = actionFlag;
        msg.arg2 = ok ? 1 : 0;
        activity.handler.sendMessage(msg);
    }
}
