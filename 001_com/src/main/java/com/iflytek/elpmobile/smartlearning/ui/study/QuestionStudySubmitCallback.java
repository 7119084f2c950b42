package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

import org.json.JSONObject;

/**
 * The practice's answers were handed in: the practice times are saved under the answer's question
 * set ("topicSetId", else the book or knowledge point's), the hand-in is logged and the report
 * opens in place of the practice. A failure says so and leaves the practice open.
 */
public class QuestionStudySubmitCallback implements NetworkCallback {
    private final QuestionStudyActivity activity;

    public QuestionStudySubmitCallback(QuestionStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showToast(activity, errorInfo == null ? "提交失败，请重试" : errorInfo, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        activity.mLoadingDialog.dismiss();
        String topicSetId = activity.mBookOrKonwLedgeId;
        try {
            String answered = new JSONObject(String.valueOf(result)).optString("topicSetId", "");
            if (answered.length() > 0) {
                topicSetId = answered;
            }
        } catch (Exception ignored) {
        }
        activity.saveUserTopicPractice(topicSetId);
        activity.recordSubmitAnswerLog();
        activity.showReportActivity(topicSetId);
    }
}
