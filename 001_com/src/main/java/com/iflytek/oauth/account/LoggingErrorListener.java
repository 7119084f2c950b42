package com.iflytek.oauth.account;

import com.android.volley.VolleyError;
import com.android.volley.t;
import com.iflytek.oauth.log.SdkLog;

class LoggingErrorListener implements t {
    final String url;
    final t listener;

    LoggingErrorListener(String url, t listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void a(VolleyError volleyError) {
        SdkLog.info("接口调用结束 get url", url, "volleyError", volleyError.getMessage());
        listener.a(volleyError);
    }
}
