package com.iflytek.elpmobile.network.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 同步请求共用的 OkHttpClient
 */
public final class HttpClientHolder {

    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .followRedirects(true)
            .build();

    private HttpClientHolder() {
    }
}
