/*
 * Retrofit interface for storage calls whose full address the caller passes each time through
 * @Url. Two methods send form-encoded POSTs built from a map. One posts a raw request body. One
 * issues a GET with query parameters and custom headers. Every call returns the raw string body
 * wrapped in a Result.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.service;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CyStorageService {
    @FormUrlEncoded
    @POST
    Observable<Result<String>> saveHomeResource(@Url String url, @FieldMap Map<String, String> fileIds);

    @POST
    Observable<Result<String>> uploadFile(@Body RequestBody body, @Url String url);
    @POST
    @FormUrlEncoded
    Observable<Result<String>> startConvert(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Observable<Result<String>> getConvert(@Url String url, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

}
