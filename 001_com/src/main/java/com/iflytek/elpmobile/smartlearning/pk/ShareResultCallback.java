package com.iflytek.elpmobile.smartlearning.pk;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/**
 * Answer to sending the PK result to the parents.
 */
class ShareResultCallback implements NetworkCallback {

    private final PKResultActivity activity;

    ShareResultCallback(PKResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        CustomToast.showText(activity, "已发送给爸妈", 2000);
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        CustomToast.showErrorCode(activity, errorCode, 2000);
    }
}
