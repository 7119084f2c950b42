/*
 * Intercepts script prompts in a WebView and turns each one from an app page into a bridge
 * message. onJsPrompt cancels the prompt and gives the message text to a PromptHandler, which
 * reports it through EventReporter and then routes it: to JSBridgeDispatcher when the listener set
 * through setListener is a Fragment, otherwise to that listener's dispatch. setListener must be
 * called before the first prompt arrives.
 */
package com.iflytek.elpmobile.modules.bridge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.modules.webshadow.webcore.DispatchListener;
import com.iflytek.elpmobile.utils.constants.EventReporter;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

public class XZXWebCoreShadow extends WebChromeClient {

    private static final String TAG = "WebCoreShadow";

    /**
     * Application context, used only for event reporting.
     */
    private Context       appContext;
    private PromptHandler promptHandler;
    private DispatchListener listener;

    public XZXWebCoreShadow(Context context) {
        this.appContext = context.getApplicationContext();
        promptHandler = new PromptHandler(this);
    }

    public void setListener(DispatchListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
    }

    @Override public boolean onJsAlert(WebView webView, String string, String string2,
                                       JsResult jsResult) {
        return super.onJsAlert(webView, string, string2, jsResult);
    }

    /**
     * Parameters follow WebChromeClient.onJsPrompt: string is the page URL checked by isOwnUrl and
     * string2 the prompt message; returning true tells the WebView the prompt was handled here.
     */
    @Override public boolean onJsPrompt(WebView webView, String string, String string2,
                                        String string3, JsPromptResult jsPromptResult) {
        // The prompt carries a bridge message: no dialog is shown, an own page's message is handed on
        jsPromptResult.cancel();
        if (WebViewEx.isOwnUrl(string)) { // 只处理应用自己页面发来的消息
            promptHandler.handlePrompt(string2, webView);
        }
        return true;
    }

    /**
     * Holds the shadow through a weak reference.
     */
    private static class PromptHandler {

        private WeakReference<XZXWebCoreShadow> shadowRef;

        private PromptHandler(XZXWebCoreShadow shadow) {
            this.shadowRef = new WeakReference<XZXWebCoreShadow>(shadow);
        }

        private void handlePrompt(String message, WebView webView) {
            // Holds the handler's lock so reporting and routing of one message finish before
            // another starts.
            synchronized (this) {
                if (!TextUtils.isEmpty(message)) {
                    // Reporting errors are swallowed so a failed report never stops the message
                    // from being routed.
                    try {
                        EventReporter.reportFromLogStamp(shadowRef.get().appContext, message);
                    } catch (Exception e) {

                    }
                    XZXWebCoreShadow shadow = shadowRef.get();
                    // The script bridge runs on a fragment's page; a screen that listens itself gets the message
                    if (shadow.listener instanceof Fragment) {
                        JSBridgeDispatcher.getInstance().execNativeMethod(message, (Fragment) shadow.listener);
                    } else {
                        shadow.listener.dispatch(message);
                    }
                }
            }
        }
    }
}
