package com.iflytek.elpmobile.smartlearning.ui.study;

public class PhotoDialogDismissListener {
    public PhotoDialogDismissListener(SummaryStudyActivity arg0) {
    }

    public PhotoDialogDismissListener(SharedStudyActivity arg0) {
    }
}
