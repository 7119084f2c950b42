package com.iflytek.elpmobile.smartlearning.ui.base;

import android.content.Context;

/**
 * The loading dialog of the older screens: the framework LoadingDialog under the names those
 * screens call.
 */
public class LoadingDialog extends com.iflytek.elpmobile.framework.ui.widget.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setDismissCallback(DismissCallback callback) {
        setDismissListener(callback);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        setDismissListener(listener);
    }

    /**
     * Shows the dialog with this message.
     */
    public void setMessage(String message) {
        show(message);
    }

    /** Shows the dialog with the default line. */
    public void show() {
        show("正在加载");
    }

    public void showLoading(String message) {
        show(message);
    }

    public void showDialog(String message) {
        show(message);
    }

    public void dismissDialog() {
        dismiss();
    }

    public void close() {
        dismiss();
    }
}
