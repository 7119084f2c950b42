package com.iflytek.elpmobile.smartlearning.studytask.widget;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/** Today's sign-in was sent: on success the sign-in row and the task lists are brought up to date. */
public class SignInCallback implements NetworkCallback {

    private final StudyTaskView view;

    public SignInCallback(StudyTaskView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(Object result) {
        view.progressDialog.dismiss();
        UserInfo.getInstance().hasSignedToday = true;
        view.refreshSignInItem();
        if (view.listener != null) {
            view.listener.onSignedIn();
        }
        StudyTaskView.refreshTaskData(view);
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        view.progressDialog.dismiss();
        CustomToast.showToast(view.getContext(), errorInfo == null ? "签到失败" : errorInfo, 2000);
    }
}
