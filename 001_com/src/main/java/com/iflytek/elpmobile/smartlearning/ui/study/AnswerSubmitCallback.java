package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/**
 * One vacation homework answer was saved: it is marked handed in and the next one unsaved is sent
 * (exitStudy again), until the paper is handed in (from the answer sheet) or the screen closes
 * (back key). A failure stops there and says so; the unsaved answers go with the next try.
 */
public class AnswerSubmitCallback implements NetworkCallback {
    private final SummaryStudyActivity activity;
    private final int where;
    private final int index;

    public AnswerSubmitCallback(SummaryStudyActivity activity, int where, int index) {
        this.activity = activity;
        this.where = where;
        this.index = index;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showToast(activity, errorInfo == null ? "作业提交失败，请检查网络后重试" : errorInfo, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        activity.mAccessories.get(index).setSubmitDone(true);
        activity.exitStudy(where);
    }
}
