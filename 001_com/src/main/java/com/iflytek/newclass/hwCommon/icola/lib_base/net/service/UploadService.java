/*
 * Retrofit interface with two overloads that upload to a URL the caller supplies. The first sends
 * a multipart POST of a list of parts with query parameters and is answered as UploadFileResponse.
 * The second posts a prebuilt body with custom headers and is answered as a raw string.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.service;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.vo.UploadFileResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface UploadService {

    @Multipart
    @POST
    Observable<Result<UploadFileResponse>> uploadMultiFile(@Part List<MultipartBody.Part> part,
                                                      @Url String url,
                                                      @QueryMap Map<String, String> params);

    /**
     * Shares its name with the multipart method; Java picks the overload by the argument types,
     * here a URL, body and header map.
     */
    @POST
    Observable<Result<String>> uploadMultiFile(@Url String url,
                                          @Body RequestBody body,
                                          @HeaderMap Map<String,String> header);




}
