package com.iflytek.elpmobile.framework.network.request;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.loopj.android.http.RequestParams;

/**
 * A request's data and listener for an okhttp callback made by the caller itself
 * (type RequestInfo.TYPE_GET or TYPE_POST); the same as {@link RequestInfo}.
 */
public class RequestTask extends RequestInfo {

    public RequestTask(String url, RequestParams params, Object tag, int type, NetworkCallbacks.SuccessListener listener) {
        super(url, params, tag, type, listener);
    }
}
