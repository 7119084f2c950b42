/*
 * Creates an uncached Retrofit proxy for the given service interface.
 */
package com.iflytek.icola.lib_base.net;

public class NetServiceManager {

    public static <T> T getService(Class<T> clz) {
        T service = RetrofitUtils.getRetrofit().create(clz);
        return service;
    }

}
