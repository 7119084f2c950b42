package com.iflytek.elpmobile.smartlearning.ui.component;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client of a WebViewEx: loading decisions go to its listener, if any.
 */
class WebPageClient extends WebViewClient {

    private final WebViewEx webView;

    WebPageClient(WebViewEx webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return webView.listener != null && webView.listener.shouldOverrideUrlLoading(view, url);
    }
}
