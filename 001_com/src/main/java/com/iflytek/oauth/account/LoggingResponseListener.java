package com.iflytek.oauth.account;

import com.android.volley.u;
import com.iflytek.oauth.log.SdkLog;

class LoggingResponseListener implements u<String> {
    final String url;
    final u<String> listener;

    LoggingResponseListener(String url, u<String> listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void a(String response) {
        SdkLog.info("接口调用结束 get url", url, "response", response);
        listener.a(response);
    }
}
