package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.graphics.Bitmap;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

/** The answer to an avatar upload: the top bar shows the new avatar, or the user is told it failed. */
public class AvatarUploadCallback implements NetworkCallbacks.SuccessListener {

    private final UserInfoMainActivity activity;
    private final Bitmap avatar;

    public AvatarUploadCallback(UserInfoMainActivity activity, Bitmap avatar) {
        this.activity = activity;
        this.avatar = avatar;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingDialog().dismissDialog();
        if (avatar != null) {
            activity.topBar.setAvatar(avatar);
        }
        CustomToast.showToast(activity, "头像上传成功", 2000);
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingDialog().dismissDialog();
        CustomToast.showToast(activity, "头像上传失败", 2000);
    }
}
