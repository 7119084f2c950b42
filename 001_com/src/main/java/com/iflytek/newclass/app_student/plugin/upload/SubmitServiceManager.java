/*
 * Static holder that builds SubmitService from RetrofitUtils' shared Retrofit on first use and
 * exposes one homework submit call built from a SubmitRequest.
 */
package com.iflytek.newclass.app_student.plugin.upload;

import com.iflytek.newclass.app_student.plugin.upload.vo.SubmitRequest;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetConfigs;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.RetrofitUtils;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class SubmitServiceManager {

    private static SubmitService mESubmitService;

    private SubmitServiceManager() {
        // Throwing here, which also blocks construction by reflection, keeps the class
        // static-only.
        throw new RuntimeException("you cannot new SubmitServiceManager!");
    }

    public static SubmitService getEnglishSpeechSubmitService() {
        // The service is created on the first call and reused after that.
        if (null == mESubmitService) {
            mESubmitService = RetrofitUtils.getRetrofit().create(SubmitService.class);
        }
        return mESubmitService;
    }

    public static Observable<Result<SubmitResponse>> submitContent(SubmitRequest request) {
        // Posts the request's params to NetConfigs.SUBMIT_HOMEWORK. Nothing is sent until the
        // returned Observable is subscribed.
        return getEnglishSpeechSubmitService().getSubmitHomeWorkInfo(NetConfigs.SUBMIT_HOMEWORK, request.getParams());
    }

}
