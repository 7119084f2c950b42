/*
 * Retrofit endpoints for sending files: a material upload keyed by user id, an upload-type query,
 * two multi-file uploads, and a single-part upload to a fixed absolute address.
 */
package com.iflytek.icola.lib_base.net.service;

import com.iflytek.icola.lib_base.net.upload.vo.UploadTypeResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.vo.UploadFileResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface UploadService {
    /**
     * The user id goes in the query string, and the file travels as a single multipart part.
     */
    @Multipart
    @POST("material/upload-file")
    Observable<Result<UploadFileResponse>> uploadMaterial(@Query("userid") int userId, @Part MultipartBody.Part file);

    /**
     * 获取上传类型
     *
     * @param paramMap
     * @return
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/stuapp/getUploadType")
    Observable<Result<UploadTypeResponse>> getUploadType(@FieldMap Map<String, String> paramMap);

    /**
     * 多个文件一起上传
     *
     * @param fileParts
     * @param args
     * @return
     */
    @Multipart
    @POST()
    Observable<Result<UploadFileResponse>> uploadMultiFile(@Part List<MultipartBody.Part> fileParts, @Url String url, @QueryMap Map<String, String> args);

    /**
     * Has the same name as the multipart overload, but sends a caller-built body and headers to
     * the given URL and returns the raw string.
     */
    @POST
    Observable<Result<String>> uploadMultiFile(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headerMap);

    /**
     * This absolute address overrides the Retrofit base URL, so the call always goes to that host.
     */
    @Multipart
    @POST("http://test.static.upload.example/api?c=file&m=upFile&dataType=json")
    Observable<Result<UploadFileResponse>> commonUpload(@Part MultipartBody.Part file);

}
