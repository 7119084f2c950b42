package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;

/** The answer to deleting the shown error topic: it leaves the list (deleteSucceed), or the reason is shown. */
public class DeleteTopicRequestCallback implements NetworkCallback {
    private final WebErrorBookView view;
    private final LoadingDialog dialog;

    public DeleteTopicRequestCallback(WebErrorBookView view, LoadingDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        dialog.dismiss();
        CustomToast.show(view.mContext, errorInfo, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        dialog.dismiss();
        view.deleteSucceed();
    }
}
