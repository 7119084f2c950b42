/*
 * Decorator used by FormRequest that logs the URL and the full response body through SdkLog, then
 * forwards the unchanged response to the wrapped listener.
 */
package com.iflytek.oauth.account;

import com.android.volley.Response;
import com.iflytek.oauth.log.SdkLog;

class LoggingResponseListener implements Response.Listener<String> {
    final String url;
    final Response.Listener<String> listener;

    LoggingResponseListener(String url, Response.Listener<String> listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        SdkLog.info("接口调用结束 get url", url, "response", response);
        listener.onResponse(response);
    }
}
