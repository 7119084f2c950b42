/*
 * Connects a web view and native code both ways: the constructor registers this object under a
 * script name so the page can call openBrowser, close and action, and callJsMethod pushes an
 * action into the page by loading a javascript: URL. WebView methods are reached by name through
 * Utils.invokeMethodAll. close and action post their work to the handler of the thread that built
 * the object.
 */
package com.iflytek.elpmobile.pocketplayer.view.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.Utils;

public class AppInterface {

    private final static String APP_INTERFACE_NAME = "SdkAppInterface";

    private final static String JS_METHOD_NAME = "SdkJsInterface";

    /**
     * Looper.myLooper() is the constructing thread's looper, so the object must be built on a
     * thread that has one, normally the main thread.
     */
    private final Handler sHandler = new Handler(Looper.myLooper());

    private Context mContext;

    private View mWebView;

    private OnAppInterfaceListener mOnAppInterfaceListener;

    public AppInterface(View webView) {
        mContext = webView.getContext();
        mWebView = webView;
        mWebView.setTag(R.id.kdkt_sdk_app_interface, this);
        try {
            // A failed registration is only printed, and the page then has no SdkAppInterface
            // object.
            Utils.invokeMethodAll(webView, "addJavascriptInterface", this,
                    APP_INTERFACE_NAME);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void setOnAppInterfaceListener(OnAppInterfaceListener listener) {
        mOnAppInterfaceListener = listener;
    }

    public void callJsMethod(String action, String params) {
        try {
            // Both values are escaped and single-quoted; action a'b with null params gives
            // javascript:SdkJsInterface('a\'b','null'), so a null reaches the page as the text
            // null.
            String url = String.format("javascript:%s('%s','%s')", JS_METHOD_NAME,
                    escapeJsString(action), escapeJsString(params));
            Utils.invokeMethodAll(mWebView, "loadUrl", url);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Keeps the value inside a single-quoted script literal: quotes, backslashes and line breaks
     * get backslash escapes, % and < get hex escapes, and U+2028/U+2029 are escaped since they
     * would end the literal.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\x25"); break;
                case '<': sb.append("\\x3c"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        // Runs on the calling thread; a URL that no installed app handles makes startActivity
        // throw ActivityNotFoundException.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(it);
    }

    @JavascriptInterface
    public void close() {
        // The cast needs the view's context to be an Activity; otherwise it fails with
        // ClassCastException on the handler thread.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                ((Activity) mContext).finish();
            }
        });
    }

    @JavascriptInterface
    public void action(final String action, final String params) {
        Log.e("zhaolin", "action:" + action + ",params:" + params);
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when script calls, and a null
                // listener drops the event.
                if(null != mOnAppInterfaceListener) {
                    mOnAppInterfaceListener.onJsAction(action, params);
                }
            }
        });
    }

    public interface OnAppInterfaceListener {

        void onJsAction(String action, String params);

    }

}
