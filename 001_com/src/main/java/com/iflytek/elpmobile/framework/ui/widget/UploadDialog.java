package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class UploadDialog {

    public UploadDialog(com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.UserInfoMainActivity arg0, @76 arg1) {
    }

    public UploadDialog() {
    }

    public void dismiss() {
    }

    private boolean canceledOnTouchOutside;

    public void setCanceledOnTouchOutside(boolean arg0) {
        this.canceledOnTouchOutside = arg0;
    }

    private com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.DismissListener onDismissListener;

    public void setOnDismissListener(com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.DismissListener arg0) {
        this.onDismissListener = arg0;
    }

    public void show() {
    }
}
