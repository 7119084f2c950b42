package com.iflytek.fsp.shield.android.sdk.b;

import com.iflytek.fsp.shield.android.sdk.http.ApiRequest;
import com.iflytek.fsp.shield.android.sdk.util.RequestBuilder;

import okhttp3.Request;

/**
 * {@link RequestBuilder} under the shortened name the framework's gateway code uses.
 */
public final class d {

    private d() {
    }

    /** = RequestBuilder.buildRequest */
    public static Request a(ApiRequest request, Object tag) {
        return RequestBuilder.buildRequest(request, tag);
    }

    /** = RequestBuilder.encryptRequest */
    public static ApiRequest a(ApiRequest request, String publicKey) {
        return RequestBuilder.encryptRequest(request, publicKey);
    }

    /** = RequestBuilder.prepareRequest */
    public static ApiRequest a(ApiRequest request, String appId, String appKey, String stage) {
        return RequestBuilder.prepareRequest(request, appId, appKey, stage);
    }
}
