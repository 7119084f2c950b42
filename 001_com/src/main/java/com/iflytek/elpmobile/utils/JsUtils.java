/*
 * Adds the session token and a child id to URLs or request parameters, and runs script in a page
 * by loading a "javascript:" URL. Each script helper has overloads for both the platform WebView
 * and the com.tencent.smtt WebView. For a parent the id is the selected child's, and for anyone
 * else it is the user's own id. The later alias methods only forward to these helpers.
 */
package com.iflytek.elpmobile.utils;

import android.util.Log;
import android.webkit.WebView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.loopj.android.http.RequestParams;

/**
 * js:调用工具类
 */

public final class JsUtils {
    /**
     * Used as the log tag by both append methods when the lookup fails.
     */
    private static final String logTag = "UrlHelper";
    public static final String javascriptPrefix = "javascript:";
    public static final String assetUrlPrefix = "file:///android_asset/";

    /**
     * 给Url最后加上token和childerenId
     * @param oldUrl oldUrl
     * @return newUrl
     */
    public final static String appendTokenAndId(String oldUrl) {
        UserManager userManager = UserManager.getInstance();
        String newUrl = null;
        // The role is read outside the try, so an exception from isParent reaches the caller.
        boolean bIsParent = userManager.isParent();
        try {
            // The text is joined with "&", so oldUrl is expected to already hold a query string,
            // e.g. "p?a=1" becomes "p?a=1&token=T&childrenId=C". The values are concatenated as
            // they are. On any exception the error is logged and null is returned.
            newUrl = oldUrl + "&token="
                    + userManager.getToken() + "&childrenId="
                    + (bIsParent ? userManager.getParentInfo().getCurrChildId() : userManager.getUserId());
        } catch (Exception e) {
            Log.e(logTag, "appendTokenAndID --- > bug on!");
        }
        return newUrl;
    }

    /**
     * 把token和Id加入到请求参数中去
     * @param params 请求参数
     */
    public final static void appendTokenAndIdToParams(RequestParams params) {
        UserManager userManager = UserManager.getInstance();
        boolean bIsParent = userManager.isParent();
        if (userManager != null) {
            try {
                // If the child id lookup throws after the token is added, params keeps the token
                // without a childrenId.
                params.add("token", userManager.getToken());
                params.add("childrenId", (bIsParent ? userManager.getParentInfo().getCurrChildId() : userManager.getUserId()));
            } catch (Exception e) {
                Log.e(logTag, "appendTokenAndIDInRequestParam --- > Bug on");
            }
        }
    }

    /**
     * 执行javascript
     * @param webView
     * @param script
     */
    public static void runJavascript(WebView webView, String script) {
        // Runs the script in the page's current context and returns nothing to the caller.
        webView.loadUrl(javascriptPrefix + script);
    }

    public static void runJavascript(com.tencent.smtt.sdk.WebView webView, String script) {
        webView.loadUrl(javascriptPrefix + script);
    }

    // ---- Names the JS bridges use for the helpers above.

    /** A request url of the page with the token and child id appended. */
    public static String buildRequestUrl(String url) {
        // Same result as appendTokenAndId, including null on failure.
        return appendTokenAndId(url);
    }

    public static String buildFinalUrl(String url) {
        return appendTokenAndId(url);
    }

    public static void loadJavaScript(WebView webView, String script) {
        runJavascript(webView, script);
    }

    public static void loadJavaScript(com.tencent.smtt.sdk.WebView webView, String script) {
        runJavascript(webView, script);
    }

    public static void callJavascript(WebView webView, String script) {
        runJavascript(webView, script);
    }

    public static void callJavascript(com.tencent.smtt.sdk.WebView webView, String script) {
        runJavascript(webView, script);
    }
}
