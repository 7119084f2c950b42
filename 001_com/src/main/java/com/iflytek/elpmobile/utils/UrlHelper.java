/*
 * Static helpers add the current user's token and child or user id to a URL string or to loopj
 * RequestParams. They also run JavaScript in either a platform WebView or a com.tencent.smtt.sdk
 * WebView by loading a javascript: URL.
 */
package com.iflytek.elpmobile.utils;

import android.util.Log;
import android.webkit.WebView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.loopj.android.http.RequestParams;

/**
 * Url助手类，用作处理Url相关的
 */
public final class UrlHelper {


    private static final String TAG = "UrlHelper";
    /**
     * Standard Android URL base for pages packaged in the app's assets folder.
     */
    public static final String URL_PREFIX = "file:///android_asset/";

    public static final String JS_PREFIX = "javascript:";

    /**
     * 用户拼接URL
     *
     * @param url 待处理Url
     * @return 拼接后的URL
     */
    public static final String appendTokenAndID(String url) {
        // Stays null if building the string throws, so callers can receive null.
        String processedUrlWithoutToken = null;
        UserManager manager = UserManager.getInstance();
        // Parents send their current child's id; other users send their own user id.
        boolean isParent = manager.isParent();
        try {
            // Parameters are joined with '&', so url should already carry a query: page?a=1
            // becomes page?a=1&token=T&childrenId=C.
            processedUrlWithoutToken = url + "&token=" + (manager.getToken()) + "&childrenId="
                    + (isParent ? manager.getParentInfo().getCurrChildId() : manager.getUserId());
        } catch (Exception e) {
            Log.e(TAG, "appendTokenAndID --- > bug on!");
        }
        return processedUrlWithoutToken;
    }

    /**
     * 用户拼接RequestParam
     *
     * @param params RequestParam
     */
    public static final void appendTokenAndID2RequestParam(RequestParams params) {
        UserManager manager = UserManager.getInstance();
        boolean isParent = manager.isParent();
        if (manager != null) {
            try {
                // If the childrenId lookup throws, params keep the token without childrenId.
                params.add("token", (manager.getToken()));
                params.add("childrenId", isParent ? manager.getParentInfo().getCurrChildId() : manager.getUserId());
            } catch (Exception e) {
                Log.e(TAG, "appendTokenAndIDInRequestParam --- > Bug on");
            }
        }
    }

    /**
     * 在WebView中执行js代码
     * @param webview WebView实例
     * @param jsCode js代码
     */
    public static void runJSCode(WebView webview, String jsCode) {
        // Loading a javascript: URL runs the code in the page currently loaded; webview must be
        // non-null.
        webview.loadUrl(JS_PREFIX + jsCode);
    }

    /**
     * 在TencentWebView中执行js代码
     * @param webview TencentWebView实例
     * @param jsCode js代码
     */
    public static void runJSCode(com.tencent.smtt.sdk.WebView webview, String jsCode) {
        webview.loadUrl(JS_PREFIX + jsCode);
    }

}
