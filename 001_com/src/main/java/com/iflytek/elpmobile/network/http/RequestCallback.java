package com.iflytek.elpmobile.network.http;

/**
 * 一次请求的回调，同时保存请求的地址、参数、标识和方法（200 GET，201 POST），供刷新 token 后重发
 */
public class RequestCallback extends HttpClientCallback {

    public RequestCallback(String url, RequestParams params, Object tag, int method,
                           ResponseHandler.CommonHandler handler) {
        super(url, params, tag, method, handler);
    }

    public RequestParams getParams() {
        return getRequestParams();
    }

    public int getMethod() {
        return getRequestType();
    }
}
