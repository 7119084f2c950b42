/*
 * Retrofit interface for the save-log call: the map goes out as form-encoded POST fields, and the
 * reply is converted into SaveLogResponse inside a Result.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.service;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.log.vo.SaveLogResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path on
     * the base URL.
     */
    @POST("/homework_middle_service/stuapp/saveLog")
    @FormUrlEncoded
    Observable<Result<SaveLogResponse>> saveLog(@FieldMap Map<String, String> map);
}
