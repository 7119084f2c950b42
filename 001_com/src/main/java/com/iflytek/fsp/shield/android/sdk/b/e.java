package com.iflytek.fsp.shield.android.sdk.b;

import com.iflytek.fsp.shield.android.sdk.http.ApiResponse;
import com.iflytek.fsp.shield.android.sdk.util.ResponseFactory;

import okhttp3.Response;

/**
 * {@link ResponseFactory} under the shortened name the framework's gateway code uses.
 */
public final class e {

    private e() {
    }

    public static ApiResponse a(Response response) {
        return ResponseFactory.create(response);
    }

    public static ApiResponse a(Response response, byte[] body) {
        return ResponseFactory.create(response, body);
    }
}
