package com.iflytek.elpmobile.network.http;

/**
 * 请求参数（键值对、文件），即 android-async-http 的 RequestParams
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    public RequestParams() {
        super();
    }
}
