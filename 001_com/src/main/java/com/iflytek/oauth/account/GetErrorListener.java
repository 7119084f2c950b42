package com.iflytek.oauth.account;

import com.android.volley.VolleyError;
import com.android.volley.t;
import com.iflytek.oauth.ApiCallback;

class GetErrorListener implements t {
    final ApiClient apiClient;
    final ApiCallback callback;

    GetErrorListener(ApiClient apiClient, ApiCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public void a(VolleyError volleyError) {
        callback.onFailure(apiClient.errorToJson(volleyError));
    }
}
