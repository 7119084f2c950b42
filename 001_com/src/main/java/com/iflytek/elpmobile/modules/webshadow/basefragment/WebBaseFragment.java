/*
 * Base fragment that hosts one WebViewEx page, loads the URL a subclass returns from getHtmlPath,
 * and routes bridge messages from that page. Navigation passes through the WebViewClient below.
 * Bridge-scheme URLs go to JsBridge first and, if it does not handle them, to dispatch. JS prompts
 * go through X5WebCoreShadow, which calls back into dispatch through the listener set in
 * initWebView. The root view is inflated once and reused when the view is recreated, and the
 * WebView is destroyed only in onFragmentDestroy.
 */
package com.iflytek.elpmobile.modules.webshadow.basefragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.modules.bridge.JsBridge;
import com.iflytek.elpmobile.modules.webshadow.webcore.DispatchListener;
import com.iflytek.elpmobile.modules.webshadow.webcore.X5WebCoreShadow;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 模块加载FRAGMENT
 */
public abstract class WebBaseFragment extends BaseFragment implements DispatchListener{

    // TAG
    private static final String TAG = "WebBaseFragment";

    /**
     * 模块加载webview
     */
    protected WebViewEx webView;

    /**
     * Webview client
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the navigation. With no network, every URL is blocked and a
            // 3000 ms toast is shown. A bridge URL is consumed whether or not JsBridge handles it,
            // and any other non-empty URL falls to the default client. An empty or null URL leaves
            // result false, so the WebView loads it itself.
            boolean result = false;
            // 无网络时无法进入页面
            if(!OSUtils.isNetworkAvailable(mContext)) {
                CustomToast.showToast(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                result = true;
            }
            else if(!TextUtils.isEmpty(url)){
                if (url.contains("iflytek_jsbridge_scheme")){
                    // JsBridge未处理时交由dispatch处理
                    boolean handled= JsBridge.getInstance().handleUrl(url, view);
                    if(!handled){
                        dispatch(url);
                    }
                    result = true;
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
            }
            return result;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Subclass hook, called after the default handling so the page is finished when it
            // runs.
            pageDoneLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Makes the view background transparent at the start of every page load.
            view.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
            super.onPageStarted(view, url, favicon);
        }
    };

    /**
     * 根布局
     */
    private View rootView;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化模块 禁止重复初始化
        if(rootView == null) {
            // Guarded by rootView so the WebView is built and the URL loaded only on the first
            // call; later calls reuse the same view and page.
            rootView = inflater.inflate(R.layout.paper_web_x5webbase, null);
            mContext = getActivity();

            initWebView();
        }

        // A reused root view may still be attached to the previous container; detaching it first
        // avoids adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        // The null check makes a second call a no-op, and clearing the field keeps later code from
        // touching a destroyed WebView.
        if(webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * By default, bridge messages that JsBridge did not handle are ignored; subclasses override
     * this to act on them.
     */
    @Override
    public void dispatch(String url) {

    }

    /**
     * 初始化模块webview
     */
    private void initWebView() {
        webView = (WebViewEx) rootView.findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        // The chrome client handles JS prompts and sends unhandled ones back here through
        // setDispatchListener, the same dispatch used by shouldOverrideUrlLoading.
        X5WebCoreShadow x5WebCoreShadow = new X5WebCoreShadow(getActivity());
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(x5WebCoreShadow);
        x5WebCoreShadow.setDispatchListener(WebBaseFragment.this);

        // load url
        String path = getHtmlPath();
        // A subclass returning null gets a configured WebView with nothing loaded.
        if (path!=null) {
            webView.loadUrl(path);
        }
    }

    /**
     * 提供模块URL
     */
    protected abstract String getHtmlPath();

    /**
     * Empty hook called from onPageFinished with the finished WebView and URL.
     */
    protected void pageDoneLoading(WebView webView, String url) {
    }

}
