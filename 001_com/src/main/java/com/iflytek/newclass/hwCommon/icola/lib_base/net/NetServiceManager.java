package com.iflytek.newclass.hwCommon.icola.lib_base.net;

/**
 * 网络请求接口管理
 */
public class NetServiceManager {

    /**
     * 接口体
     * @param serviceClass 接口
     * @param <T>
     * @return
     */
    public static <T> T getService(Class<T> serviceClass) {
        // Nothing is cached here, so each call asks RetrofitUtils.getRetrofit() again for the
        // service.
        return RetrofitUtils.getRetrofit().create(serviceClass);
    }

}
