package com.iflytek.elpmobile.assignment.webshadow.bridge;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of a WebBaseActivity: a page's prompt(message) is not shown but handed to the
 * dispatcher (the page gets no return value). Empty messages are dropped.
 */
public class DispatchChromeClient extends WebChromeClient {

    private MessageDispatcher dispatcher;

    public void setDispatcher(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        result.cancel();
        if (!TextUtils.isEmpty(message) && dispatcher != null) {
            dispatcher.dispatch(message);
        }
        return true;
    }
}
