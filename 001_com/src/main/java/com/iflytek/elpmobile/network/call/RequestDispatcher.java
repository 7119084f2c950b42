/*
 * Builds GET and POST requests through RequestFactory and hands them to CallManager. Each
 * RequestCallback stores the url, params, tag and a method code, so ResponseCallback can later
 * rebuild the same request with a new token through buildRequest.
 */
package com.iflytek.elpmobile.network.call;

import com.iflytek.elpmobile.network.http.AppErrorConstants;
import com.iflytek.elpmobile.framework.network.request.RequestFactory;
import com.iflytek.elpmobile.network.http.RequestCallback;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;

import okhttp3.Request;

public final class RequestDispatcher {

    public static Request get(String url, RequestParams params, boolean needAddNativeParams,
                              Object tag, ResponseHandler.CommonHandler handler) {
        Request request = RequestFactory.buildGetRequest(url, params, needAddNativeParams, tag);
        CallManager.enqueue(request, new RequestCallback(url, params, tag, 200, handler));
        return request;
    }

    public static Request post(String url, RequestParams params, boolean needAddNativeParams,
                               Object tag, ResponseHandler.CommonHandler handler) {
        Request request = RequestFactory.buildPostRequest(url, params, needAddNativeParams, tag);
        // A null request is treated as a parameter error. Nothing is sent, the handler, if given,
        // gets REQUEST_PARAMS_EXCEPTION at once on the calling thread, and null is returned.
        if (request == null) {
            if(handler !=null)
            handler.onFailed(AppErrorConstants.REQUEST_PARAMS_EXCEPTION,
                    AppErrorConstants.get(AppErrorConstants.REQUEST_PARAMS_EXCEPTION));
        } else {
            CallManager.enqueueAndFlush(request, new RequestCallback(url, params, tag, 201, handler));
        }
        return request;
    }

    // Rebuilds a request with a refreshed token; method 200 is GET, 201 is POST.
    static Request buildRequest(String url, RequestParams params, String token,
                                Object tag, int method) {
        // Native params are added only when the original params already hold a "token" entry, and
        // only then is the new token written in. A method code other than 200 or 201 leaves the
        // result null, which retry reports as a failure.
        boolean needAddNativeParams = (params != null && params.has("token"));
        Request request = null;
        if (params != null && needAddNativeParams) {
            params.remove(token);
            params.put("token", token);
        }
        switch (method) {
            case 200:
                request = RequestFactory.buildGetRequest(url, params, needAddNativeParams, tag);
                break;
            case 201:
                request = RequestFactory.buildPostRequest(url, params, needAddNativeParams, tag);
                break;
        }
        return request;
    }

}
