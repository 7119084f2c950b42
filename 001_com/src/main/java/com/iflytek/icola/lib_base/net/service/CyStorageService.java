package com.iflytek.icola.lib_base.net.service;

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

    // 上传文件
    // url 上传地址
    // requestBody string/file 等基础string/byte数据 或者 二进制文件
    @POST
    Observable<Result<String>> uploadFile(@Body RequestBody body, @Url String url);

    /**
     * 通知开启转换
     *
     * @param url
     * @param paramMap
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<Result<String>> startConvert(@Url String url, @FieldMap Map<String, String> paramMap);

    /**
     * 保存作业资源
     *
     * @param url
     * @param paramMap
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<Result<String>> saveHomeResource(@Url String url, @FieldMap Map<String, String> paramMap);


    /**
     * 查询转换状态
     *
     * @param url
     * @param queryMap
     * @param headers
     * @return
     */
    @GET
    Observable<Result<String>> getConvert(@Url String url, @QueryMap Map<String, String> queryMap, @HeaderMap Map<String, String> headers);
}
