package com.iflytek.oauth.activity;

import android.webkit.WebView;

/**
 * 在网页中执行一段 JS（须在界面线程运行）
 */
class JsEvalRunnable implements Runnable {

    final WebView webView;
    final String jsSnippet;

    JsEvalRunnable(WebView webView, String jsSnippet) {
        this.webView = webView;
        this.jsSnippet = jsSnippet;
    }

    @Override
    public void run() {
        webView.evaluateJavascript(jsSnippet, null);
    }
}
