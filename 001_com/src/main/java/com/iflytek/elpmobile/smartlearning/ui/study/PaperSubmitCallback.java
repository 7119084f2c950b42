package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/**
 * The vacation homework paper was handed in: its report opens in place of the homework. A failure
 * says so and leaves the homework open.
 */
public class PaperSubmitCallback implements NetworkCallback {
    private final SummaryStudyActivity activity;

    public PaperSubmitCallback(SummaryStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showToast(activity, errorInfo == null ? "作业提交失败，请检查网络后重试" : errorInfo, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        activity.mLoadingDialog.dismiss();
        activity.showReportActivity();
    }
}
