/*
 * Test activity that loads the bundled JSBridge page and otherwise keeps the base activity's
 * behaviour, with empty dispatch and upper-container hooks.
 */
package com.iflytek.elpmobile.modules.webshadow.test;

import android.os.Bundle;
import android.webkit.WebView;

import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;

/**
 * JSBridge测试页面
 */
public class WebTestActivity extends WebBaseActivity {

    private static final String TAG = "WebTestActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getHtmlPath() {
        return "file:///android_asset/zxb/JSBridge/index.html";
    }

    @Override
    public void dispatch(String url) {

    }

    @Override
    protected void pageDoneLoading(WebView webView, String url) {
        super.pageDoneLoading(webView, url);
    }

    @Override
    protected void initUpperContainer() {
    }


}
