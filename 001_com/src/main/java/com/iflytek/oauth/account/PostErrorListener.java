/*
 * Error listener for POST requests; it turns each VolleyError into a string through
 * ApiClient.errorToJson and always passes that string to the callback's onFailure.
 */
package com.iflytek.oauth.account;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.iflytek.oauth.ApiCallback;

class PostErrorListener implements Response.ErrorListener {
    final ApiClient apiClient;
    final ApiCallback callback;

    PostErrorListener(ApiClient apiClient, ApiCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        callback.onFailure(apiClient.errorToJson(volleyError));
    }
}
