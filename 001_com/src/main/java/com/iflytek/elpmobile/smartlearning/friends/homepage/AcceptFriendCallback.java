package com.iflytek.elpmobile.smartlearning.friends.homepage;

import android.content.Intent;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

/**
 * An application accepted: the friend lists hear it ("accept") and the homepage loads again, with the message.
 */
public class AcceptFriendCallback implements NetworkCallback {
    private final FriendHomepageActivity activity;
    private final String userId;
    private final String failMessage;
    private final String extraMessage;

    public AcceptFriendCallback(FriendHomepageActivity activity, String userId, String failMessage, String extraMessage) {
        this.activity = activity;
        this.userId = userId;
        this.failMessage = failMessage;
        this.extraMessage = extraMessage;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showToast(activity, failMessage, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        activity.sendBroadcast(new Intent("accept").setPackage(activity.getPackageName()));
        FriendHomepageActivity.requestHomepageData(activity, UserInfo.getInstanceToken(), userId, failMessage, extraMessage);
    }
}
