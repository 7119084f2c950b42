package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import org.json.JSONObject;

/**
 * Whether there is a finished exam ({"hasExam": b, "isFinal": b}): then the report is asked for;
 * otherwise the page says there is no exam, or that it is not over yet.
 */
public class ExamInfoCallback implements NetworkCallback {

    private final ImproveScoreFragment fragment;
    private final boolean showAnimation;

    public ExamInfoCallback(ImproveScoreFragment fragment, boolean showAnimation) {
        this.fragment = fragment;
        this.showAnimation = showAnimation;
    }

    @Override
    public void onSuccess(Object result) {
        if (fragment.getActivity() == null || fragment.mRootView == null) {
            return;
        }
        boolean hasExam = false;
        boolean isFinal = false;
        try {
            JSONObject reply = new JSONObject(String.valueOf(result));
            hasExam = reply.optBoolean("hasExam");
            isFinal = reply.optBoolean("isFinal");
        } catch (Exception e) {
            // read as no exam
        }
        if (hasExam && isFinal) {
            ImproveScoreRequests.requestReport(fragment);
        } else {
            ImproveScoreRequests.showNoExam(fragment, hasExam ? "考试尚未结束" : "暂时还没有考试哦~");
        }
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }
}
