package com.iflytek.elpmobile.smartlearning.ui;

import android.webkit.WebView;

import com.iflytek.elpmobile.smartlearning.ui.component.WebViewListener;

/** The analysis page loads in the web view; the loading dialog goes once it is there. */
public class WebViewCallback implements WebViewListener {

    private final TopicParseActivity activity;

    public WebViewCallback(TopicParseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress >= 100 && activity.mLoadingDialog != null) {
            activity.mLoadingDialog.dismiss();
        }
    }
}
