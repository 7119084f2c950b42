package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.DialogUtil;

/**
 * The improve-score report arrived. A new one (different from the cached text) is kept, the page
 * "scans" for three seconds and then counts the score up and lists the subjects; an unchanged one
 * just ends the request. On failure the user may ask again.
 */
public class ReportCallback implements NetworkCallback {

    private static final long SCAN_MILLIS = 3000;

    private final ImproveScoreFragment fragment;

    public ReportCallback(ImproveScoreFragment fragment, byte mode) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.mRequesting = false;
        if (fragment.getActivity() == null || fragment.mRootView == null) {
            fragment.mImproving = false;
            return;
        }
        String json = result == null ? "" : result.toString();
        fragment.mJsonInWeb = json;
        ImproveScoreReport report = ImproveScoreReport.parse(json);
        if (report == null) {
            fragment.mImproving = false;
            if (!fragment.mHasSQLCache) {
                ImproveScoreRequests.showNoExam(fragment, "暂时还没有考试哦~");
            }
            return;
        }
        if (fragment.mJsonInDB == null || fragment.hasNewExamInfo()) {
            ImproveScoreRequests.saveReport(json);
            fragment.mJsonInDB = json;
            fragment.mParser = report;
            fragment.mHasSQLCache = true;
            fragment.startScanning();
            fragment.mRootView.postDelayed(fragment.mStopImproveScoreTask, SCAN_MILLIS);
        } else {
            fragment.mImproving = false;
        }
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        fragment.mRequesting = false;
        fragment.mImproving = false;
        if (fragment.getActivity() == null) {
            return;
        }
        ImproveScoreRequests.stopScanning(fragment);
        DialogUtil.showConfirmDialog(fragment.getActivity(), "提示", "取消", "确定", "更新数据失败，是否重新更新数据？",
                new DialogCancelListener(fragment), new DialogConfirmListener(fragment));
    }
}
