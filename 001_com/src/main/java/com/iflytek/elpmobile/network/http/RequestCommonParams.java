/*
 * Keeps a static list of OkHttp network interceptors. CallManager reads it once when it builds its
 * client, so interceptors must be added before that.
 */
package com.iflytek.elpmobile.network.http;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class RequestCommonParams {

    private static final List<Interceptor> sInterceptorList = new ArrayList<>();

    public static void addNetworkInterceptor(Interceptor interceptor) {
            sInterceptorList.add(interceptor);
    }

    public static List<Interceptor> getsInterceptorList() {
        return sInterceptorList;
    }
}
