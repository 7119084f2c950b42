package com.iflytek.elpmobile.framework.network.request;

// Written from its callers.
public class RequestTask {

    public RequestTask(java.lang.String arg0, com.loopj.android.http.RequestParams arg1, Object arg2, int arg3, com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener arg4) {
    }

    public RequestTask() {
    }
}
