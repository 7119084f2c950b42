package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.DialogInterface;

/** "Quit the practice?" answered yes: the practice screen closes. */
public class ExitCallback implements DialogInterface.OnClickListener {
    private final BaseQuestionActivity activity;

    public ExitCallback(BaseQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
