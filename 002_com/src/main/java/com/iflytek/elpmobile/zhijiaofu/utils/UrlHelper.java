/*
 * Static helpers for H5 pages: they add the user's token (and id) to URLs or request parameters
 * taken from UserManager, and run JavaScript in a WebView. Failures are logged rather than thrown.
 */
package com.iflytek.elpmobile.zhijiaofu.utils;

import android.util.Log;
import android.webkit.WebView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.loopj.android.http.RequestParams;

/**
 * URL的帮助类
 */
public final class UrlHelper {

    private static final String TAG = "UrlHelper";

    public static final String JS_PREFIX = "javascript:";
    public static final String ASSET_URL_PREFIX = "file:///android_asset/";

    /**
     * 为H5接口链接尾部添加token参数
     *
     * @param url 原始H5接口链接
     * @return 添加token之后的H5接口链接，出错时为null
     */
    public static final String appendToken(String url) {
        String newUrl = null;
        UserManager userManager = UserManager.getInstance();
        try {
            // The token is appended with '&', so the url must already contain a query string. For
            // example, "a?x=1" becomes "a?x=1&token=T". If an exception is thrown, newUrl stays
            // null and null is returned.
            newUrl = url + "&token=" + userManager.getToken();
        } catch (Exception e) {
            Log.e(TAG, "appendTokenAndID --- > bug on!");
        }
        return newUrl;
    }
    /**
     * 为H5接口在提交的参数中，添加childrenId和token验证
     */
    public static final void appendTokenToParams(RequestParams params) {
        UserManager userManager = UserManager.getInstance();
        if (userManager == null) {
            return;
        }

        try {
            // Both adds share one try. If getToken throws, nothing is added. If only getUserId
            // throws, the token stays in params without childrenId.
            params.add("token", userManager.getToken());
            params.add("childrenId", userManager.getUserId());
        } catch (Exception e) {
            Log.e(TAG, "appendTokenAndIDInRequestParam --- > Bug on");
        }
    }

    public static void runJavascript(WebView webView, String script) {
        // Scripts run by loading a javascript: URL, so script "f()" loads "javascript:f()". The
        // overload below does the same for the Tencent X5 WebView.
        webView.loadUrl(JS_PREFIX + script);
    }

    public static void runJavascript(com.tencent.smtt.sdk.WebView webView, String script) {
        webView.loadUrl(JS_PREFIX + script);
    }
}
