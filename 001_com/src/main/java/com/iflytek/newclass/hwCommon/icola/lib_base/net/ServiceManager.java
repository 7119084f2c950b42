/*
 * Hands out Retrofit service implementations from a process-wide singleton, creating each
 * interface's proxy once through RetrofitUtils and caching it by its Class.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
    private static ServiceManager INSTANCE;

    private Map<Class, Object> mServices = new HashMap<Class, Object>();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        synchronized (ServiceManager.class) {
            if (ServiceManager.INSTANCE == null) {
                ServiceManager.INSTANCE = new ServiceManager();
            }
        }
        return ServiceManager.INSTANCE;
    }

    public <T> T getService(Class<T> serviceCls) {
        Object obj = mServices.get(serviceCls);
        if (obj != null) {
            return (T) obj;
        }

        // RetrofitUtils.initRetrofit must have run first, otherwise getRetrofit() is null here.
        obj = RetrofitUtils.getRetrofit().create(serviceCls);
        mServices.put(serviceCls, obj);

        return (T) obj;
    }
}
