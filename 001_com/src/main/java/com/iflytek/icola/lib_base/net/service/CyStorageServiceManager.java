/*
 * Creates the CyStorageService proxy from the shared RetrofitUtils Retrofit on the first call and
 * returns that same instance on later calls.
 */
package com.iflytek.icola.lib_base.net.service;

import com.iflytek.icola.lib_base.net.RetrofitUtils;

public class CyStorageServiceManager {
    private static CyStorageService sCyStorageService;

    public static CyStorageService getCyStorageService() {
        if (sCyStorageService == null) {
            sCyStorageService = RetrofitUtils.getRetrofit().create(CyStorageService.class);
        }
        return sCyStorageService;
    }
}
