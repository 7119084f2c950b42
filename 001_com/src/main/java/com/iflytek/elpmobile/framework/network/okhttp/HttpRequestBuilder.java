/*
 * Turns a url, params, a token choice and a tag into an OkHttp Request via RequestFactory, then
 * enqueues it on OkHttpClientManager's client. Each request is paired with a RequestInfo that
 * keeps those inputs and the listener. OkHttpCallback uses the same inputs to rebuild the request
 * through buildRequest when a token refresh calls for a retry.
 */
package com.iflytek.elpmobile.framework.network.okhttp;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.NetworkErrorMessages;
import com.iflytek.elpmobile.framework.network.request.RequestFactory;
import com.iflytek.elpmobile.framework.network.request.RequestInfo;
import com.loopj.android.http.RequestParams;

import okhttp3.Request;

/**
 * 请求加入队列
 */
public final class HttpRequestBuilder {

    /**
     * get请求
     *
     * @param url      请求url
     * @param params   请求参数
     * @param addToken 是否添加token
     * @param tag      请求标识
     * @param listener 请求结果回调
     * @return 请求对象
     */
    public static Request enqueueGet(String url, RequestParams params, boolean addToken, Object tag, NetworkCallbacks.SuccessListener listener) {
        Request request = RequestFactory.buildGetRequest(url, params, addToken, tag);
        RequestInfo requestInfo = new RequestInfo(url, params, tag, RequestInfo.TYPE_GET, listener);
        OkHttpClientManager.enqueue(request, requestInfo);
        return request;
    }


    /**
     * post请求
     *
     * @param url      请求url
     * @param params   请求参数
     * @param addToken 是否添加token
     * @param tag      请求标识
     * @param listener 请求结果回调
     * @return 请求对象
     */
    public static Request enqueuePost(String url, RequestParams params, boolean addToken, Object tag, NetworkCallbacks.SuccessListener listener) {
        Request request = RequestFactory.buildPostRequest(url, params, addToken, tag);
        // A null request means RequestFactory caught an error while building. The listener gets
        // 10002 at once, nothing is enqueued, and null is returned.
        if (null == request) {
            if (listener != null) {
                listener.onFailed(10002, NetworkErrorMessages.getMessage(10002));
            }
        } else {
            RequestInfo requestInfo = new RequestInfo(url, params, tag, RequestInfo.TYPE_POST, listener);
            OkHttpClientManager.enqueueAndDispatch(request, requestInfo);
        }
        return request;
    }

    /**
     * Rebuilds a request for a retry with a fresh token. A token is inserted only when params
     * already carries the token key, and RequestFactory then leaves it alone because
     * params.has(token) is true. An unknown type leaves the result null, which retry reports as a
     * failure.
     */
    static Request buildRequest(String url, RequestParams params, String token, Object tag, int type) {
        boolean addToken = params != null && params.has("token");
        if (params != null && addToken) {
            params.remove(token);
            params.put("token", token);
        }
        Request request = null;
        switch (type) {
            case RequestInfo.TYPE_GET:
                request = RequestFactory.buildGetRequest(url, params, addToken, tag);
                break;
            case RequestInfo.TYPE_POST:
                request = RequestFactory.buildPostRequest(url, params, addToken, tag);
                break;
        }
        return request;
    }
}
