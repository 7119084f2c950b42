package com.iflytek.elpmobile.correcting.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.tencent.smtt.sdk.WebView;

/**
 * Object the composition-correction web pages reach as "AppInterface": the signed-in user's
 * token and id, and closing the page. Calls arrive on the WebView's JS thread; closing is posted
 * to the UI thread.
 */
public class AppZPGInterface {

    private final Activity activity;
    private final WebView webView;

    public AppZPGInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public String getToken() {
        return UserManager.getInstance().getToken();
    }

    @JavascriptInterface
    public String getUserId() {
        return UserManager.getInstance().getUserId();
    }

    @JavascriptInterface
    public void closePage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
