/*
 * Test activity that loads a page built by UrlBuilder, then loads the callback URL built for this
 * activity each time a page finishes, and logs every message the page dispatches.
 */
package com.iflytek.elpmobile.assignment.webshadow.test;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.iflytek.elpmobile.assignment.webshadow.bridge.UrlBuilder;
import com.iflytek.elpmobile.assignment.webshadow.baseactivity.WebBaseActivity;

public class WebTestActivity extends WebBaseActivity {

    private static final String TAG = "WebTestActivity";

    private UrlBuilder urlBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onInitViews() {

    }

    @Override
    protected String getUrl() {
        // getUrl runs inside super.onCreate, before this class's onCreate body, so the builder is
        // created lazily here.
        if (urlBuilder == null)
            urlBuilder = new UrlBuilder();
        return urlBuilder.buildPageUrl();
    }

    @Override
    public void dispatch(Object param) {
        Log.i(TAG, "dispatch runs :" + param.toString());
    }

    @Override
    protected void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        if (urlBuilder == null)
            urlBuilder = new UrlBuilder();
        // Uses the same builder that getUrl created, if it exists.
        webView.loadUrl(urlBuilder.buildCallbackUrl(this));
    }
}
