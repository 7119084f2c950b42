package com.iflytek.elpmobile.framework.network.request;

// Written from its callers.
public class RequestBuilder {

    public static Object build(java.lang.String arg0, com.loopj.android.http.RequestParams arg1, boolean arg2, Object arg3) {
        return null;
    }
}
