package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

/** The answer to activating a trial: the trial is the user's (success page), or the user is told why not. */
public class ActivateCallback implements NetworkCallback {

    private final GetTrialFragment fragment;

    public ActivateCallback(GetTrialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.mLoadingDialog.dismissDialog();
        fragment.paySuccess();
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.mLoadingDialog.dismissDialog();
        CustomToast.showToast(fragment.getActivity(), errorInfo, 2000);
    }
}
