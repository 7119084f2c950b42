/*
 * Web client for the login page that cancels any page load that hits an SSL certificate error
 * instead of proceeding.
 */
package com.iflytek.oauth.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SslTolerantWebViewClient extends WebViewClient {

    private int sslErrorCount = 0;

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
