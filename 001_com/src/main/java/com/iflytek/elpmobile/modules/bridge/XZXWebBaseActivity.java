/*
 * Base screen that hosts a WebView in an inflated layout and routes its script prompts to this
 * activity. onCreate first initializes JSBridgeDispatcher with this context and then builds the
 * views; subclasses fill the upper container and name the start page.
 */
package com.iflytek.elpmobile.modules.bridge;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.modules.webshadow.webcore.DispatchListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 浏览器的基类
 */
public abstract class XZXWebBaseActivity extends BaseActivity implements DispatchListener {

    private static final String TAG = "WebBaseActivity";

    protected RelativeLayout upperContainer;
    protected RelativeLayout contentContainer;
    public WebView         webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any page loads so the dispatcher's main-thread handler exists when the first
        // response is posted.
        JSBridgeDispatcher.getInstance().initialize(this);
        contentContainer = (RelativeLayout) View.inflate(this, R.layout.paper_xzx_web_webbase, null);
        setContentView(contentContainer);
        initViews();
    }

    private void initViews() {
        upperContainer = (RelativeLayout) findViewById(R.id.upper_container);
        initUpperContainer();
        webView = (WebView) findViewById(R.id.web_view);
        // Returning true consumes every long press, so the WebView's own long-press handling does
        // not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                return true;
            }
        });
        WebViewClient webViewClient = new WebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        };
        webView.setWebViewClient(webViewClient);
        XZXWebCoreShadow webCoreShadow = new XZXWebCoreShadow(this);
        webView.setWebChromeClient(webCoreShadow);
        // XZXWebCoreShadow sends messages to JSBridgeDispatcher only for Fragment listeners and to
        // the listener's dispatch otherwise.
        webCoreShadow.setListener(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);

        String url = getStartUrl();
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override public void dispatch(String incomingJSMessage) {

    }

    /**
     * Null by default, in which case initViews loads nothing.
     */
    protected String getStartUrl() {
        return null;
    }

    protected abstract void initUpperContainer();

    protected void onPageLoaded(WebView view, String url) {

    }

}
