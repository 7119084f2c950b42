package com.iflytek.elpmobile.framework.network.request;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.loopj.android.http.RequestParams;

/**
 * Hands a network manager's requests to its {@link RequestExecutor} (by default the okhttp one,
 * {@link DefaultRequestExecutor}). The tagged get/post return the executor's request object (an
 * okhttp Request, or null when a POST could not be built), which BaseNetworkManager wraps in a handle.
 */
public class RequestDispatcher {

    private final RequestExecutor executor;

    public RequestDispatcher() {
        this(new DefaultRequestExecutor());
    }

    public RequestDispatcher(RequestExecutor executor) {
        this.executor = executor;
    }

    public void get(String url, RequestParams params, NetworkCallbacks.SuccessListener listener) {
        executor.get(url, params, listener);
    }

    public void post(String url, RequestParams params, NetworkCallbacks.SuccessListener listener) {
        executor.post(url, params, listener);
    }

    public Object get(String url, RequestParams params, boolean addToken, String tag, NetworkCallbacks.SuccessListener listener) {
        return executor.get(url, params, addToken, tag, listener);
    }

    public Object post(String url, RequestParams params, boolean addToken, String tag, NetworkCallbacks.SuccessListener listener) {
        return executor.post(url, params, addToken, tag, listener);
    }

    /**
     * Cancels the requests tagged tag (a page's tag or a context); see RequestExecutor.cancel. A context stands for
     * the tag that BaseNetworkManager gives its requests: the context's hashCode as a decimal string.
     */
    public void cancel(Object tag, boolean useResultCode, int resultCode) {
        executor.cancel(tag instanceof Context ? String.valueOf(tag.hashCode()) : tag, useResultCode, resultCode);
    }

    public void cancelAll() {
        executor.cancelAll();
    }
}
