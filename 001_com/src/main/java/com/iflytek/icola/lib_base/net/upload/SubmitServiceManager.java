/*
 * Static holder that creates one SubmitService from the shared Retrofit on first use and posts
 * homework submissions to NetConfigs.SUBMIT_HOMEWORK.
 */
package com.iflytek.icola.lib_base.net.upload;

import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.newclass.app_student.plugin.upload.vo.SubmitRequest;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class SubmitServiceManager {

    private static SubmitService mESubmitService;

    /**
     * Throws even when reached by reflection, so the class can only be used through its static
     * methods.
     */
    private SubmitServiceManager() {
        throw new RuntimeException("you cannot new SubmitServiceManager!");
    }

    public static SubmitService getEnglishSpeechSubmitService() {
        if (mESubmitService == null) {
            mESubmitService = RetrofitUtils.getRetrofit().create(SubmitService.class);
        }
        return mESubmitService;
    }

    /**
     * Returns a cold Observable, so nothing is sent until the caller subscribes. The form fields
     * come from the request's getParams map.
     */
    public static Observable<Result<SubmitResponse>> submitContent(SubmitRequest request) {
        SubmitService submitService = getEnglishSpeechSubmitService();
        return submitService.getSubmitHomeWorkInfo(NetConfigs.SUBMIT_HOMEWORK, request.getParams());
    }

}
