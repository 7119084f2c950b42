package com.iflytek.elpmobile.smartlearning.studytask;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/** Today's sign-in was sent: on success the sign state and the tasks are loaded again. */
public class SignInCallback implements NetworkCallback {

    private final StudyTaskActivity activity;

    public SignInCallback(StudyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        UserInfo.getInstance().hasSignedToday = true;
        activity.mLoadingDialog.dismiss();
        StudyTaskActivity.reloadSignStatus(activity, true);
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (activity.isFinishing()) {
            return;
        }
        activity.mLoadingDialog.dismiss();
        CustomToast.showToast(activity, errorInfo == null ? "签到失败" : errorInfo, 2000);
    }
}
