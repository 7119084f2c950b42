package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

import org.json.JSONObject;

/**
 * A subject's grades in one exam: its questions' scores go to the list and header, then the
 * subject's score history is loaded for the chart. A failure, or an answer that doesn't parse,
 * shows the retry view.
 */
public class GradeDetailCallback implements NetworkCallback {
    private final SubjGradeDetailActivity activity;

    public GradeDetailCallback(SubjGradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        activity.noDataView.setVisibility(View.GONE);
        activity.loadingErrorView.setVisibility(View.VISIBLE);
        CustomToast.showErrorCode(activity, errorCode, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        try {
            activity.parseGradeData(new JSONObject(String.valueOf(result)));
        } catch (Exception e) {
            onFailed(7340033, null);
            return;
        }
        activity.loadingErrorView.setVisibility(View.GONE);
        activity.loadGradeData();
    }
}
