package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import org.json.JSONObject;

/**
 * The homework answers were handed in: the practice times are saved under the answer's question
 * set ("topicSetId", else the homework's), the week plan is told, and the report opens in place
 * of the homework. A failure says so and leaves the homework open.
 */
public class SubmitCallback implements NetworkCallback {
    private final HomeWorkActivity activity;

    public SubmitCallback(HomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.mLoadingDialog.dismiss();
        String topicSetId = activity.mTopicSetId;
        try {
            String answered = new JSONObject(String.valueOf(result)).optString("topicSetId", "");
            if (answered.length() > 0) {
                topicSetId = answered;
            }
        } catch (Exception ignored) {
        }
        activity.saveUserTopicPractice(topicSetId);
        activity.updataWeekStudyNavigationList();
        activity.showReportActivity(topicSetId);
        activity.finish();
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showToast(activity, errorInfo == null ? "提交失败，请重试" : errorInfo, 2000);
    }
}
