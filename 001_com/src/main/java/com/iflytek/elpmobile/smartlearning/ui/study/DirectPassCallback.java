package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/**
 * A knowledge point without questions was passed: its result opens the mission report in place of
 * the practice. A failure says so and closes the practice.
 */
public class DirectPassCallback implements NetworkCallback {
    private final QuestionKnowledgePassActivity activity;

    public DirectPassCallback(QuestionKnowledgePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showErrorCode(activity, errorCode, 2000);
        activity.finish();
    }

    @Override
    public void onSuccess(Object result) {
        activity.mLoadingDialog.dismiss();
        activity.showReport(String.valueOf(result));
    }
}
