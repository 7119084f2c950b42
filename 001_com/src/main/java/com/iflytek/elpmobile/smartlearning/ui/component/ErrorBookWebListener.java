package com.iflytek.elpmobile.smartlearning.ui.component;

import android.webkit.WebView;

/** The error book page: links load in place, and once the page has loaded the current question is drawn. */
public class ErrorBookWebListener implements WebViewListener {
    private final WebErrorBookView view;

    public ErrorBookWebListener(WebErrorBookView view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        if (progress >= 100) {
            view.showErrorTopic();
        }
    }
}
