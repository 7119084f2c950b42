/*
 * Retrofit interface for a streamed GET of a full URL; the caller's string goes out as the RANGE
 * header, and @Streaming leaves the body unbuffered.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String start, @Url String url);
}
