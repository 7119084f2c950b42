/*
 * Lazily creates one HomeworkApi from the shared Retrofit instance and reuses it on later calls.
 */
package com.iflytek.app_student.api;

import com.iflytek.icola.lib_base.net.RetrofitUtils;

public class HomeworkApiProvider {
    private static HomeworkApi service;

    public static HomeworkApi getService() {
        if (service == null) {
            service = RetrofitUtils.getRetrofit().create(HomeworkApi.class);
        }
        return service;
    }
}
