/*
 * Success listener for GET requests; it forwards the response body to ApiClient.dispatchResult,
 * which picks onSuccess or onFailure from the JSON code field.
 */
package com.iflytek.oauth.account;

import com.android.volley.Response;
import com.iflytek.oauth.ApiCallback;

class GetResponseListener implements Response.Listener<String> {
    final ApiClient apiClient;
    final ApiCallback callback;

    GetResponseListener(ApiClient apiClient, ApiCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        apiClient.dispatchResult(response, callback);
    }
}
