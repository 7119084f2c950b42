package com.iflytek.oauth.account;

import com.android.volley.u;
import com.iflytek.oauth.ApiCallback;

class GetResponseListener implements u<String> {
    final ApiClient apiClient;
    final ApiCallback callback;

    GetResponseListener(ApiClient apiClient, ApiCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public void a(String response) {
        apiClient.dispatchResult(response, callback);
    }
}
