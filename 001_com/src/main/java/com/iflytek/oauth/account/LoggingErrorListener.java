/*
 * Decorator used by FormRequest that logs the request URL and the error message through SdkLog,
 * then passes the same VolleyError unchanged to the wrapped error listener.
 */
package com.iflytek.oauth.account;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.iflytek.oauth.log.SdkLog;

class LoggingErrorListener implements Response.ErrorListener {
    final String url;
    final Response.ErrorListener listener;

    LoggingErrorListener(String url, Response.ErrorListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        SdkLog.info("接口调用结束 get url", url, "volleyError", volleyError.getMessage());
        listener.onErrorResponse(volleyError);
    }
}
