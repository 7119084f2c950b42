package com.iflytek.elpmobile.pocket.api;

import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.loopj.android.http.RequestParams;

/**
 * Sends one request of the course module through the API gateway: a gateway path ("/...") goes
 * to the gateway host, a full URL is posted as it is. The result goes to the callback (may be
 * null when the caller does not listen).
 */
public class ApiRequestHelper {

    public static class ApiInfo {
        public RequestParams params;
        public String apiPath;
        public String apiGroupId;
    }

    private final ApiInfo apiInfo;
    private final NetworkCallbacks.SuccessListener callback;

    public ApiRequestHelper(ApiInfo apiInfo, NetworkCallbacks.SuccessListener callback) {
        this.apiInfo = apiInfo;
        this.callback = callback;
    }

    public void execute() {
        RequestParams params = apiInfo.params == null ? new RequestParams() : apiInfo.params;
        String path = apiInfo.apiPath == null ? "" : apiInfo.apiPath;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            AppEngine.getInstance().getNetworkManager().sendRequest(BaseNetworkManager.REQUEST_TYPE_POST, path, params, callback);
        } else {
            AppEngine.getInstance().getApiGateway().execute(path, params, callback, apiInfo.apiGroupId);
        }
    }
}
