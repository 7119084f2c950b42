package com.iflytek.elpmobile.smartlearning.guess;

import com.iflytek.elpmobile.paper.guess.bean.StudentRelationType;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/**
 * Reply to a request to see a classmate's scores: on success the button shows the request as
 * sent; on failure the reason is shown. The loading dialog closes either way.
 */
public class ApplyFriendCallback implements NetworkCallback {

    private final GuessGradeActivity activity;

    public ApplyFriendCallback(GuessGradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        GuessGradeActivity.hideLoadingDialog(activity);
        if (activity.guessData != null) {
            activity.guessData.setRelationType(StudentRelationType.applyFriend);
        }
        activity.updateFriendButton(StudentRelationType.applyFriend);
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        GuessGradeActivity.hideLoadingDialog(activity);
        CustomToast.showToast(activity, errorInfo, 2000);
    }
}
