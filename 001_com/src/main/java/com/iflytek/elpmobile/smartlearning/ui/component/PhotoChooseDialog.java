package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.smartlearning.ui.PhotoDialogDismissListener;
import com.iflytek.elpmobile.smartlearning.ui.study.PhotoDialogDismissListener;

import com.iflytek.elpmobile.smartlearning.ui.ErrorNoteActivity;
import com.iflytek.elpmobile.smartlearning.ui.study.SharedStudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.study.SummaryStudyActivity;

public class PhotoChooseDialog {
    public PhotoChooseDialog(ErrorNoteActivity arg0, String arg1) {
    }

    public PhotoChooseDialog(SummaryStudyActivity arg0, String arg1) {
    }

    public PhotoChooseDialog(SharedStudyActivity arg0, String arg1) {
    }

    public void dismiss() {
    }

    public void setCanceledOnTouchOutside(boolean arg0) {
    }

    public void show() {
    }
    public void setOnDismissListener(PhotoDialogDismissListener arg0) {
    }
}
