package com.iflytek.icola.lib_base.net.service;

import com.iflytek.icola.lib_base.net.log.vo.SaveLogResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 日志存储
 */
public interface LogService {
    /**
     * 日志存储
     *
     * @param paramMap
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/saveLog")
    Observable<Result<SaveLogResponse>> saveLog(@FieldMap Map<String, String> paramMap);
}
