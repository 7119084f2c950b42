package com.iflytek.elpmobile.smartlearning.ui.component;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of a WebViewEx: keeps its loading progress and tells its listener.
 */
class WebChromeHandler extends WebChromeClient {

    private final WebViewEx webView;

    WebChromeHandler(WebViewEx webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webView.progress = newProgress;
        if (webView.listener != null) {
            webView.listener.onProgressChanged(view, newProgress);
        }
    }
}
