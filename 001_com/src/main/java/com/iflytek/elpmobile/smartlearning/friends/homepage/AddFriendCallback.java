package com.iflytek.elpmobile.smartlearning.friends.homepage;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

/**
 * A friend application sent from the homepage: the homepage loads again, with the message.
 */
public class AddFriendCallback implements NetworkCallback {
    private final FriendHomepageActivity activity;
    private final String token;
    private final String userId;
    private final String message;

    public AddFriendCallback(FriendHomepageActivity activity, String token, String userId, String message) {
        this.activity = activity;
        this.token = token;
        this.userId = userId;
        this.message = message;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showToast(activity, errorInfo, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        FriendHomepageActivity.requestHomepageData(activity, token, userId, "数据获取失败", message);
    }
}
