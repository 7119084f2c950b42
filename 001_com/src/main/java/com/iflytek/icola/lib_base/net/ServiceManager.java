/*
 * Lazily created singleton that caches one Retrofit proxy per service interface, so repeated
 * getService calls with the same class return the same object.
 */
package com.iflytek.icola.lib_base.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责管理 网络请求 的管理类
 */
public class ServiceManager {

    private Map<Class, Object> mServices = new HashMap<>();
    private static ServiceManager INSTANCE;

    private ServiceManager() {
    }

    public static ServiceManager getInstance(){
        synchronized (ServiceManager.class){
            if(INSTANCE == null){
                INSTANCE = new ServiceManager();
            }
        }
        return INSTANCE;
    }

    public <T> T getService(Class<T> serviceClass){
        Object service = mServices.get(serviceClass);
        // On a miss, the proxy is created from RetrofitUtils and stored under its class.
        if(service == null){
            service = RetrofitUtils.getRetrofit().create(serviceClass);
            mServices.put(serviceClass, service);
        }
        return (T) service;
    }
}
