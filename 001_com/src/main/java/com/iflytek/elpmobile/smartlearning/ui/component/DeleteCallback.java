package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;

/** The answer to deleting the shown photo: it leaves the album (deleteSucceed), or the reason is shown. */
public class DeleteCallback implements NetworkCallback {
    private final PhotoErrorBookView view;
    private final LoadingDialog dialog;

    public DeleteCallback(PhotoErrorBookView view, LoadingDialog dialog) {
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
