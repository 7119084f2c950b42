/*
 * Implements RequestExecutor with raw types, so each get and post returns the built OkHttp Request
 * as an Object. The shorter overloads fill in defaults, a null tag and addToken true, and fall
 * through to the five-argument forms. Those hand off to HttpRequestBuilder, which builds and
 * enqueues the request; cancel and cancelAll pass straight to OkHttpClientManager.
 */
package com.iflytek.elpmobile.framework.network.request;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.okhttp.HttpRequestBuilder;
import com.iflytek.elpmobile.framework.network.okhttp.OkHttpClientManager;
import com.loopj.android.http.RequestParams;

import okhttp3.Request;

/**
 * 基本请求执行者.
 */

public class DefaultRequestExecutor implements RequestExecutor {

    @Override
    public Object post(String url, RequestParams params, NetworkCallbacks.SuccessListener listener) {
        // Returns the Request that has already been enqueued, or null when the POST body could not
        // be built.
        return buildPostRequest(url, params, listener);
    }

    @Override
    public Object post(String url, RequestParams params, Object tag, NetworkCallbacks.SuccessListener listener) {
        return buildPostRequest(url, params, tag, listener);
    }

    @Override
    public Object post(String url, RequestParams params, boolean addToken, Object tag, NetworkCallbacks.SuccessListener listener) {
        return buildPostRequest(url, params, addToken, tag, listener);
    }

    @Override
    public Object get(String url, RequestParams params, NetworkCallbacks.SuccessListener listener) {
        return buildGetRequest(url, params, listener);
    }

    @Override
    public Object get(String url, RequestParams params, Object tag, NetworkCallbacks.SuccessListener listener) {
        return buildGetRequest(url, params, tag, listener);
    }

    @Override
    public Object get(String url, RequestParams params, boolean addToken, Object tag, NetworkCallbacks.SuccessListener listener) {
        return buildGetRequest(url, params, addToken, tag, listener);
    }

    public Request buildGetRequest(String url, RequestParams params, NetworkCallbacks.SuccessListener listener) {
        // Omitting the tag passes null; RequestFactory then puts an empty tag set on the request.
        return buildGetRequest(url, params, null, listener);
    }

    public Request buildGetRequest(String url, RequestParams params, Object tag, NetworkCallbacks.SuccessListener listener) {
        // Token addition defaults to on; RequestFactory still skips it when no token is stored or
        // when the URL or params already carry one.
        return buildGetRequest(url, params, true, tag, listener);
    }

    public Request buildGetRequest(String url, RequestParams params, boolean addToken, Object tag, NetworkCallbacks.SuccessListener listener) {
        return HttpRequestBuilder.enqueueGet(url, params, addToken, tag, listener);
    }

    public Request buildPostRequest(String url, RequestParams params, NetworkCallbacks.SuccessListener listener) {
        return buildPostRequest(url, params, null, listener);
    }

    public Request buildPostRequest(String url, RequestParams params, Object tag, NetworkCallbacks.SuccessListener listener) {
        return buildPostRequest(url, params, true, tag, listener);
    }

    public Request buildPostRequest(String url, RequestParams params, boolean addToken, Object tag, NetworkCallbacks.SuccessListener listener) {
        return HttpRequestBuilder.enqueuePost(url, params, addToken, tag, listener);
    }

    /**
     * callback chooses between a silent cancel and one reported through the listener, with
     * cancelType recorded in the request's tag set.
     */
    @Override
    public void cancel(Object tag, boolean callback, int cancelType) {
        OkHttpClientManager.cancel(tag, callback, cancelType);
    }

    @Override
    public void cancelAll() {
        // Cancels every queued and running call on the shared client, whoever started it, and
        // silences their callbacks.
        OkHttpClientManager.cancelAll();
    }

}
