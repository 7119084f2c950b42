package com.iflytek.elpmobile.network.client;

import com.iflytek.elpmobile.network.http.HttpClientCallback;
import com.iflytek.elpmobile.network.http.RequestParams;

import okhttp3.Request;

/**
 * 按请求方法创建 {@link Request}（带 token），不能创建时返回 null
 */
public final class RequestFactory {

    private RequestFactory() {
    }

    /**
     * @param token  非空时用它替换参数中的 token
     * @param method {@link HttpClientCallback#GET} 或 {@link HttpClientCallback#POST}
     */
    public static Request create(String url, RequestParams params, String token, Object tag, int method) {
        if (token != null && params != null) {
            params.put("token", token);
        }
        switch (method) {
            case HttpClientCallback.GET:
                return com.iflytek.elpmobile.framework.network.request.RequestFactory.buildGetRequest(url, params, true, tag);
            case HttpClientCallback.POST:
                return com.iflytek.elpmobile.framework.network.request.RequestFactory.buildPostRequest(url, params, true, tag);
            default:
                return null;
        }
    }
}
