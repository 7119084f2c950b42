package com.iflytek.fsp.shield.android.sdk.http;

/**
 * {@link ApiCallback} under the shortened names the framework's gateway code uses: a(progress) = onProgress,
 * a() = onStart (request done), a(response) = onSuccess3, b(response) = onResponse (failed), a(ex) = onError.
 */
public interface e {

    void a(c progress);

    void a();

    void a(ApiResponse response);

    void b(ApiResponse response);

    void a(Exception ex);
}
