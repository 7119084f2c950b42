package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.DialogInterface;

/** Forgets a study screen's photo dialog once it closes. */
public class PhotoDialogDismissListener implements DialogInterface.OnDismissListener {
    private SummaryStudyActivity summary;
    private SharedStudyActivity shared;

    public PhotoDialogDismissListener(SummaryStudyActivity activity) {
        this.summary = activity;
    }

    public PhotoDialogDismissListener(SharedStudyActivity activity) {
        this.shared = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (summary != null && summary.mChooseDialog == dialog) {
            summary.mChooseDialog = null;
        }
        if (shared != null && shared.mChooseDialog == dialog) {
            shared.mChooseDialog = null;
        }
    }
}
