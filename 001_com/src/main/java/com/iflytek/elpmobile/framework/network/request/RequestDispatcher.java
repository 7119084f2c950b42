package com.iflytek.elpmobile.framework.network.request;

// Written from its callers.
public class RequestDispatcher {

    public void get(java.lang.String arg0, com.loopj.android.http.RequestParams arg1, com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener arg2) {
    }

    public void post(java.lang.String arg0, com.loopj.android.http.RequestParams arg1, com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener arg2) {
    }


    public void cancelAll() {
    }


    public Object get(java.lang.String arg0, com.loopj.android.http.RequestParams arg1, boolean arg2, java.lang.String arg3, com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener arg4) {
        return null;
    }

    public Object post(java.lang.String arg0, com.loopj.android.http.RequestParams arg1, boolean arg2, java.lang.String arg3, com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener arg4) {
        return null;
    }

    public void cancel(Object arg0, boolean arg1, int arg2) {
    }
}
