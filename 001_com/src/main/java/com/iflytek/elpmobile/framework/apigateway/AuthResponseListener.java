/*
 * Gateway callback extended with a hook that may rewrite each response, given the request's auth
 * type, before delivery.
 */
package com.iflytek.elpmobile.framework.apigateway;

import com.iflytek.fsp.shield.android.sdk.http.ApiResponse;

public interface AuthResponseListener extends com.iflytek.fsp.shield.android.sdk.http.ApiCallback {

    ApiResponse processResponse(ApiResponse response, int authType);
}
