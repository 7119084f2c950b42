package com.iflytek.elpmobile.smartlearning.parent;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/**
 * The student's parent info for the parent screen: the invitation code, and the bind tip once the info is complete.
 */
public class ParentInfoCallback implements NetworkCallback {

    private final MyParentActivity activity;

    public ParentInfoCallback(MyParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showText(activity, errorInfo, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        activity.mLoadingDialog.dismiss();
        ParentInfo parentInfo = ParentInfo.fromJson(String.valueOf(result));
        if (parentInfo == null) {
            return;
        }
        activity.parentInfo = parentInfo;
        activity.invitationCodeView.setText(parentInfo.getInvitationCode());
        if (parentInfo.isInfoComplete()) {
            activity.bindTipLayout.setVisibility(View.VISIBLE);
        }
    }
}
