package com.iflytek.fsp.shield.android.sdk.util;

import com.iflytek.fsp.shield.android.sdk.http.ApiResponse;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 由 OkHttp 应答生成 {@link ApiResponse}
 */
public final class ResponseFactory {

    private ResponseFactory() {
    }

    /** 不读应答体（失败应答） */
    public static ApiResponse create(Response response) {
        return create(response, null);
    }

    public static ApiResponse create(Response response, byte[] body) {
        Map<String, String> headers = new HashMap<String, String>();
        for (String name : response.headers().names()) {
            headers.put(name, response.header(name));
        }
        String contentType = response.header("Content-Type");
        Charset charset = null;
        if (contentType != null) {
            MediaType mediaType = MediaType.parse(contentType);
            charset = mediaType == null ? null : mediaType.charset();
        }
        return new ApiResponse(response.code(), response.message(), headers, contentType, charset, body);
    }
}
