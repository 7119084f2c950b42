package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/**
 * The knowledge point's answers were handed in: the practice times are saved under the result's
 * question set and the mission report opens in place of the practice. A failure says so and the
 * clock runs on.
 */
public class KnowledgeSubmitCallback implements NetworkCallback {
    private final QuestionKnowledgePassActivity activity;

    public KnowledgeSubmitCallback(QuestionKnowledgePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showErrorCode(activity, errorCode, 2000);
        activity.resumeTiming();
    }

    @Override
    public void onSuccess(Object result) {
        activity.mLoadingDialog.dismiss();
        String missionResultJson = String.valueOf(result);
        activity.saveUserTopicPractice(missionResultJson);
        activity.showReport(missionResultJson);
    }
}
