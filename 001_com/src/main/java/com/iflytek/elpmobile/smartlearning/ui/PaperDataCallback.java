package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

/** The paper's analysis data: kept for the page, which is then opened (and asks for it). */
public class PaperDataCallback implements NetworkCallback {

    private final TopicParseActivity activity;

    public PaperDataCallback(TopicParseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.mPaperJson = result == null ? "[]" : result.toString();
        activity.initWebView();
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (activity.isFinishing()) {
            return;
        }
        activity.mLoadingDialog.dismiss();
        CustomToast.showToast(activity, errorInfo, 2000);
    }
}
