/*
 * Declares the Retrofit endpoint that posts form-encoded fields to the update-check path and emits
 * the whole Result, so HTTP failures arrive as values.
 */
package com.iflytek.lib_update.net;

import com.iflytek.lib_update.model.vo.CheckUpdateInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdateService {

    @FormUrlEncoded
    @POST("/homework_middle_service/main/checkUpdateInfo")
    Observable<Result<CheckUpdateInfoResponse>> getCheckUpdateInfo(@FieldMap Map<String, String> map);
}
