package com.iflytek.elpmobile.smartlearning.friends.homepage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.entity.HomepageInfo;

/**
 * The friend's homepage data: shown on the page (and the message of what led here, if any); on failure the failure
 * message.
 */
public class HomepageDataCallback implements NetworkCallback {
    private final FriendHomepageActivity activity;
    private final String userId;
    private final String failMessage;
    private final String extraMessage;
    private final String token;

    public HomepageDataCallback(FriendHomepageActivity activity, String userId, String failMessage, String extraMessage,
                                String token) {
        this.activity = activity;
        this.userId = userId;
        this.failMessage = failMessage;
        this.extraMessage = extraMessage;
        this.token = token;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showToast(activity, failMessage, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        activity.mLoadingDialog.dismiss();
        HomepageInfo info = new Gson().fromJson(String.valueOf(result), HomepageInfo.class);
        if (info == null) {
            CustomToast.showToast(activity, failMessage, 2000);
            return;
        }
        activity.homepageInfo = info;
        FriendHomepageActivity.bindHomepageInfo(activity);
        if (!TextUtils.isEmpty(extraMessage)) {
            CustomToast.showToast(activity, extraMessage, 2000);
        }
    }
}
