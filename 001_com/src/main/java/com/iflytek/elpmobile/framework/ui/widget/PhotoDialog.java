package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class PhotoDialog {

    public PhotoDialog(com.iflytek.elpmobile.study.activity.SharedStudyActivity arg0, java.lang.String arg1) {
    }

    public PhotoDialog(android.content.Context arg0, java.lang.String arg1) {
    }

    public PhotoDialog() {
    }

    public void dismiss() {
    }

    private boolean canceledOnTouchOutside;

    public void setCanceledOnTouchOutside(boolean arg0) {
        this.canceledOnTouchOutside = arg0;
    }

    private android.content.DialogInterface.OnDismissListener onDismissListener;

    public void setOnDismissListener(android.content.DialogInterface.OnDismissListener arg0) {
        this.onDismissListener = arg0;
    }

    public void show() {
    }
}
