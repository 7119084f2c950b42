/*
 * Hosts the web login page in a full-screen LoginWebView and exposes an AuthJsBridge to page
 * script under the name iflyapp. It passes the ticket the page reports to OAuthClient for a native
 * ticket login. The bridge and this activity share the loginStarted flag, and script calls reach
 * back into the activity through runJs and requestLogin.
 */
package com.iflytek.oauth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.iflytek.oauth.OAuthClient;
import com.iflytek.oauth.config.ServerUrls;
import com.iflytek.oauth.widgets.LoginWebView;

/**
 * 网页登录页面，拿到tgt后走原生tgt登录
 */
public class AuthActivity extends Activity {

    private LoginWebView webView;
    /**
     * Set by the bridge when a login begins, so repeated ticket reports start only one login.
     */
    boolean loginStarted = false;
    private JsBridge bridge = new AuthJsBridge(this);

    private void setupWebView(WebView webView) {
        webView.setWebViewClient(new SslTolerantWebViewClient());
        webView.addJavascriptInterface(bridge, "iflyapp");
        webView.loadUrl(ServerUrls.passUrl);
    }

    void runJs(String jsSnippet) {
        // Posts to the view because bridge methods are called off the UI thread.
        webView.post(new JsEvalRunnable(webView, jsSnippet));
    }

    final void requestLogin(String tgt) {
        // The ticket is also handed to the listener, which saves it alongside the account.
        OAuthClient.getInstance().loginWithTicket(tgt, new LoginResultListener(this, tgt));
    }

    @Override
    public void onBackPressed(){
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android rejects the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final FrameLayout containerView = new FrameLayout(getBaseContext());
        setContentView(containerView);

        webView = new LoginWebView(getBaseContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.addView(webView, params);
        setupWebView(webView);
    }
}
