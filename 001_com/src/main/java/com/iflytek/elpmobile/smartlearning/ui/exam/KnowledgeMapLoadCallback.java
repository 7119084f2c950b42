package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.text.TextUtils;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

/**
 * The knowledge map of the exam's paper (JSON): the loading ends and the page draws it (its initialize, as the
 * app's other pages are given their data); an empty map or a failure says there is none and leaves.
 */
public class KnowledgeMapLoadCallback implements NetworkCallback {
    private final KnowledgeMapActivity activity;

    public KnowledgeMapLoadCallback(KnowledgeMapActivity activity, String paperId, String examId) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        KnowledgeMapActivity.showNoKnowledgeMap(activity);
    }

    @Override
    public void onSuccess(Object result) {
        String map = result == null ? null : String.valueOf(result);
        if (TextUtils.isEmpty(map)) {
            KnowledgeMapActivity.showNoKnowledgeMap(activity);
            return;
        }
        KnowledgeMapActivity.dismissLoadingDialog(activity);
        activity.webView.loadUrl(String.format("javascript:initialize(%s);", map));
    }
}
