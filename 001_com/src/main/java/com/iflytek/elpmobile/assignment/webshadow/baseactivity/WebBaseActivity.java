/*
 * Hosts a web page in an activity: it inflates a shared layout, lets the subclass set up its
 * views, then configures the web view and loads the subclass's URL. JavaScript and file access are
 * enabled, and a chrome client passes messages from the page to this activity through dispatch.
 * The subclass hooks run in a fixed order: onInitViews and getUrl during onCreate, then
 * onPageLoaded after each page finishes loading.
 */
package com.iflytek.elpmobile.assignment.webshadow.baseactivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.assignment.AssignmentResources;
import com.iflytek.elpmobile.assignment.webshadow.bridge.DispatchChromeClient;
import com.iflytek.elpmobile.assignment.webshadow.bridge.MessageDispatcher;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;

public abstract class WebBaseActivity extends BaseActivity implements MessageDispatcher {

    protected WebView webView;
    protected RelativeLayout rootLayout, contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = (RelativeLayout) View.inflate(this, AssignmentResources.Layout.web_base_activity, null);
        setContentView(rootLayout);
        initViews();
    }

    private void initViews() {

        contentLayout = (RelativeLayout) findViewById(AssignmentResources.Id.content_layout);
        // Runs before the web view is looked up, and before any subclass fields that are set after
        // super.onCreate in the subclass's own onCreate, so getUrl must not depend on those
        // fields.
        onInitViews();
        webView = (WebView) findViewById(AssignmentResources.Id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoaded(view, url);
            }
        });
        DispatchChromeClient chromeClient = new DispatchChromeClient();
        webView.setWebChromeClient(chromeClient);

        chromeClient.setDispatcher(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        webView.loadUrl(getUrl());

    }

    protected abstract void onInitViews();

    protected abstract String getUrl();
    protected void onPageLoaded(WebView view, String url){

    }
}
