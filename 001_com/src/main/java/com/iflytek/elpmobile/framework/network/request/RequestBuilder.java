package com.iflytek.elpmobile.framework.network.request;

import com.loopj.android.http.RequestParams;

import okhttp3.Request;

/**
 * Builds a GET request for a caller that sends it with its own okhttp client (see RequestFactory).
 */
public class RequestBuilder {

    public static Request build(String url, RequestParams params, boolean addToken, Object tag) {
        return RequestFactory.buildGetRequest(url, params, addToken, tag);
    }
}
