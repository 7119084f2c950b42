package com.iflytek.elpmobile.smartlearning.ui;

import android.content.DialogInterface;

/** Forgets the error note screen's photo dialog once it closes. */
public class PhotoDialogDismissListener implements DialogInterface.OnDismissListener {
    private final ErrorNoteActivity activity;

    public PhotoDialogDismissListener(ErrorNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.photoDialog == dialog) {
            activity.photoDialog = null;
        }
    }
}
