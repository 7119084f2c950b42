/*
 * Thin wrapper that forwards every get, post and cancel call to a single HttpClientImp created in
 * the constructor. The tagged overloads attach a tag that cancel can later be given, while
 * cancelAll is passed straight through.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import com.iflytek.elpmobile.network.http.HttpClientImp;
import com.iflytek.elpmobile.network.http.IHttpClient;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;

/**
 * 网络管理类
 */
public class NetworkManager {
    private IHttpClient mIHttpClient;

    public NetworkManager() {
        mIHttpClient = new HttpClientImp();
    }

    public void get(String url, RequestParams requestParams, ResponseHandler.CommonHandler commonHandler) {
        mIHttpClient.get(url, requestParams, commonHandler);
    }

    public void get(String url, RequestParams requestParams, Object tag, ResponseHandler.CommonHandler commonHandler) {
        mIHttpClient.get(url, requestParams, tag, commonHandler);
    }

    public void post(String url, RequestParams requestParams, ResponseHandler.CommonHandler commonHandler) {
        mIHttpClient.post(url, requestParams, commonHandler);
    }

    public void post(String url, RequestParams requestParams, Object tag, ResponseHandler.CommonHandler commonHandler) {
        mIHttpClient.post(url, requestParams, tag, commonHandler);
    }

    /**
     * Only requests started through the tagged get or post overloads carry a tag to match here;
     * the fixed 10000 goes through to the client unchanged.
     */
    public void cancel(Object tag, boolean mayInterruptAllowed) {
        mIHttpClient.cancel(tag, mayInterruptAllowed, 10000);
    }

    public void cancelAll() {
        mIHttpClient.cancelAll();
    }
}
