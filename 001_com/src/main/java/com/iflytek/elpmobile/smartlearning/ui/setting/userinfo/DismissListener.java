package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.content.DialogInterface;

/** The upload dialog of the user centre closed: the screen lets go of it. */
public class DismissListener implements DialogInterface.OnDismissListener {

    private final UserInfoMainActivity activity;

    public DismissListener(UserInfoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        synchronized (activity.lockKey) {
            if (activity.uploadDialog == dialog) {
                activity.uploadDialog = null;
            }
        }
    }
}
