package com.iflytek.elpmobile.smartlearning.ui.component;

import android.webkit.WebView;

/**
 * Page events of a WebViewEx.
 */
public interface WebViewListener {

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onProgressChanged(WebView view, int progress);
}
