/*
 * Lazily creates one CyStorageService proxy from RetrofitUtils' Retrofit and reuses it.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.service;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.RetrofitUtils;

public class CyStorageServiceManager {

    private static CyStorageService sCyStorageService;

    public static CyStorageService getCyStorageService(){
        // The proxy is built only on the first call, so a later change to RetrofitUtils' Retrofit
        // is not picked up.
        if (sCyStorageService == null) {
             sCyStorageService = RetrofitUtils.getRetrofit().create(CyStorageService.class);
        }
        return sCyStorageService;
    }

}
