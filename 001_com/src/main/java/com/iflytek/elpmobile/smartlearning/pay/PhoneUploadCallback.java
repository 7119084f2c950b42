package com.iflytek.elpmobile.smartlearning.pay;

import android.widget.Toast;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

/** The answer to leaving a phone number on the payment help page (the service calls back). */
public class PhoneUploadCallback implements NetworkCallback {

    private final PayHelpActivity activity;
    private final String phoneNumber;

    public PhoneUploadCallback(PayHelpActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.mLoadingDialog.dismiss();
        CustomToast.showToast(activity, "提交成功，客服将尽快联系您（" + phoneNumber + "）", Toast.LENGTH_LONG);
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (activity.isFinishing()) {
            return;
        }
        activity.mLoadingDialog.dismiss();
        CustomToast.showToast(activity, errorInfo, Toast.LENGTH_SHORT);
    }
}
