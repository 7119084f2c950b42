/*
 * Keeps the url, params, tag and request type that a request was built from, so OkHttpCallback can
 * rebuild it on retry. Each result is passed on to the wrapped listener when there is one.
 */
package com.iflytek.elpmobile.framework.network.request;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.loopj.android.http.RequestParams;

/**
 * 异步请求回调.
 * 包含参数params/url/tag/type, 并把结果转发给外部回调.
 */

public class RequestInfo implements NetworkCallbacks.SuccessListener {

    /**
     * TYPE_GET and TYPE_POST select the builder in HttpRequestBuilder.buildRequest; any other type
     * makes it return null.
     */
    public static final int TYPE_GET = 200;

    public static final int TYPE_POST = 201;

    private RequestParams params;

    private String url;

    private Object tag;

    private int type;

    private NetworkCallbacks.SuccessListener listener;

    public RequestInfo(String url, RequestParams params, Object tag, int type, NetworkCallbacks.SuccessListener listener) {
        this.params = params;
        this.url = url;
        this.tag = tag;
        this.type = type;
        this.listener = listener;
    }

    public RequestParams getParams() {
        return params;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * A null listener makes both callbacks no-ops, so callers need not check it.
     */
    @Override
    public void onFailed(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onFailed(errorCode, errorMsg);
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (listener != null) {
            listener.onSuccess(result);
        }
    }
    
}
