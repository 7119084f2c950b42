/*
 * Form-encoded POSTs to URLs the caller gives. One returns a SubmitResponse with submission info,
 * the other a plain BaseResponse for a save check.
 */
package com.iflytek.icola.lib_base.net.upload;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SubmitService {
    /**
     * The whole URL comes from the caller; SubmitServiceManager passes NetConfigs.SUBMIT_HOMEWORK
     * here.
     */
    @FormUrlEncoded
    @POST
    Observable<Result<SubmitResponse>> getSubmitHomeWorkInfo(@Url String url, @FieldMap Map<String, String> paramMap);

    @FormUrlEncoded
    @POST
    Observable<Result<BaseResponse>> checkSave(@Url String url, @FieldMap Map<String, String> paramMap);
}
