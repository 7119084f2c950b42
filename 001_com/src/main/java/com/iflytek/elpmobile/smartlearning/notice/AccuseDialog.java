package com.iflytek.elpmobile.smartlearning.notice;

import com.iflytek.elpmobile.smartlearning.ui.errorbook.ErrorBookListActivity;

public class AccuseDialog {
    public AccuseDialog(ErrorBookListActivity arg0, String arg1, int arg2) {
    }

    public void setHint(String arg0) {
    }

    public void show() {
    }

    public void dismiss() {
    }
    public void setOnAccuseListener(AccuseDialogListener arg0) {
    }

    public interface ConfirmListener {
    }
    public void setConfirmListener(ConfirmListener arg0) {
    }
}
