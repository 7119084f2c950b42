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
        // The screen guards its dialog with the lock string "dialog_locker" (an interned literal,
        // so this is the same lock object).
        synchronized ("dialog_locker") {
            if (activity.uploadDialog == dialog) {
                activity.uploadDialog = null;
            }
        }
    }
}
