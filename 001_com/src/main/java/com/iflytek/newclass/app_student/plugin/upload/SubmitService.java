/*
 * Retrofit interface for two form-encoded POSTs: one checks a save and one submits homework. Each
 * call takes the full endpoint URL and a field map. Replies come wrapped in Result, so HTTP and
 * network failures arrive as values rather than as stream errors.
 */
package com.iflytek.newclass.app_student.plugin.upload;

import com.iflytek.icola.lib_base.net.upload.vo.SubmitResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 *
 * 提交作业以及保存题目的service
 */

public interface SubmitService {

    @POST
    @FormUrlEncoded
    public Observable<Result<BaseResponse>> checkSave(@Url String url,@FieldMap Map<String,String> params);

    @POST
    @FormUrlEncoded
    public Observable<Result<SubmitResponse>> getSubmitHomeWorkInfo(@Url String url, @FieldMap Map<String,String> params);
}
