package com.iflytek.elpmobile.smartlearning.friends.homepage;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

/**
 * A friend deleted from the homepage: the homepage loads again (no longer a friend), with the message.
 */
public class DeleteFriendCallback implements NetworkCallback {
    private final FriendHomepageActivity activity;
    private final String userId;
    private final String message;

    public DeleteFriendCallback(FriendHomepageActivity activity, String userId, String message) {
        this.activity = activity;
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
        FriendHomepageActivity.requestHomepageData(activity, UserInfo.getInstanceToken(), userId, "数据获取失败", message);
    }
}
