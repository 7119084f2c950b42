package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.DialogInterface;

/** "Quit the practice?" answered no: the practice goes on. */
public class CancelCallback implements DialogInterface.OnClickListener {
    private final BaseQuestionActivity activity;

    public CancelCallback(BaseQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.resumeTiming();
    }
}
