/*
 * A WebView for the login page that applies fixed settings as soon as it is built. JavaScript is
 * on, but scripts cannot open windows on their own. Pages fit the screen and can zoom, and every
 * load skips the cache.
 */
package com.iflytek.oauth.widgets;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 自定义WebView
 */
public class LoginWebView extends WebView {

    public LoginWebView(Context context) {
        super(context);
        initSettings();
    }

    /**
     * 初始化方法
     */
    private void initSettings() {
        WebSettings webSettings = getSettings();
        //webView加载
        webSettings.setLoadWithOverviewMode(true);
        //设置使用的字符编码
        webSettings.setDefaultTextEncodingName("utf-8");
        //加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //支持多窗体
        webSettings.setSupportMultipleWindows(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        // Scripts cannot open new windows by themselves, even though multiple windows are
        // supported above.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        //优先加载
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
