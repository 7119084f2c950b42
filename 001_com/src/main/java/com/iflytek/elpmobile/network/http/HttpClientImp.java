/*
 * Implements IHttpClient on OkHttp by sending every GET and POST overload to RequestDispatcher and
 * every cancel to CallManager. The built okhttp3.Request is returned as the handle.
 */
package com.iflytek.elpmobile.network.http;

import com.iflytek.elpmobile.network.call.CallManager;
import com.iflytek.elpmobile.network.call.RequestDispatcher;

import okhttp3.Request;

public class HttpClientImp implements IHttpClient<Request> {

    @Override
    public Request get(String url, RequestParams params,
                            ResponseHandler.CommonHandler handler) {
        // Shorter overloads chain down: a missing tag is null and a missing needAddNativeParams is
        // true. So get(url, params, handler) ends as get(url, params, true, null, handler).
        return this.get(url, params, null, handler);
    }

    @Override
    public Request get(String url, RequestParams params,
                            Object tag, ResponseHandler.CommonHandler handler) {
        return this.get(url, params, true, tag, handler);
    }

    @Override
    public Request get(String url, RequestParams params,
                            boolean needAddNativeParams, Object tag,
                            ResponseHandler.CommonHandler handler) {
        return RequestDispatcher.get(url, params, needAddNativeParams, tag, handler);
    }

    @Override
    public Request post(String url, RequestParams params,
                             ResponseHandler.CommonHandler handler) {
        return post(url, params, null, handler);
    }

    @Override
    public Request post(String url, RequestParams params,
                             Object tag, ResponseHandler.CommonHandler handler) {
        return post(url, params, true, tag, handler);
    }

    @Override
    public Request post(String url, RequestParams params,
                             boolean needAddNativeParams, Object tag, ResponseHandler.CommonHandler handler) {
        // Returns null when the POST request could not be built; the handler has already been told
        // by then.
        return RequestDispatcher.post(url, params, needAddNativeParams, tag, handler);
    }

    @Override
    public void cancel(Object tag, boolean notifyCallBack, int reason) {
        // notifyCallBack false silences the cancelled calls; true reports them with the reason
        // mapped by ResponseCallback.
        CallManager.cancel(tag, notifyCallBack, reason);
    }

    @Override
    public void cancelAll() {
        CallManager.cancelAll();
    }
}
