/*
 * Entry point shared by the process: it stamps each request with device and auth headers, then
 * hands it to one ApiHttpClient. Replies come back through an adapter that lets the
 * AuthResponseListener rewrite the response with processResponse, based on the request's auth
 * type, before onSuccess3 or onResponse runs. Progress, start and error events pass straight
 * through. Calls can be cancelled by the tag given to send, or all at once.
 */
package com.iflytek.elpmobile.framework.apigateway;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.fsp.shield.android.sdk.enums.ParamPosition;
import com.iflytek.fsp.shield.android.sdk.http.ApiRequest;
import com.iflytek.fsp.shield.android.sdk.http.ApiResponse;
import com.iflytek.fsp.shield.android.sdk.http.ProgressInfo;

import java.util.UUID;

public class ApiGateway {

    /**
     * volatile makes the double-checked lazy creation in getInstance publish a fully built object.
     */
    private static volatile ApiGateway instance;
    private ApiHttpClient httpClient;

    /**
     * The constructor is public, so further gateways, each with its own client, can exist besides
     * the singleton.
     */
    public ApiGateway() {
        httpClient = new ApiHttpClient();
    }

    public static ApiGateway getInstance() {
        if (null == instance) {
            synchronized (ApiGateway.class) {
                if (null == instance) {
                    instance = new ApiGateway();
                }
            }
        }

        return instance;
    }

    public ApiHttpClient getHttpClient() {
        return httpClient;
    }

    public void send(ApiRequest request, AuthResponseListener listener, Object tag) {

        // A null request never reaches the network. Instead, listener.onResponse receives null, which
        // ApiCallbackHandler reports as -1000. The listener must be non-null on that path.
        if (null != request) {
            // addAuthParams changes the request itself and returns it, so newRequest is the same
            // object.
            ApiRequest newRequest = addAuthParams(request);

            httpClient.executeRequest(newRequest, new com.iflytek.fsp.shield.android.sdk.http.ApiCallback() {

                @Override
                public void onProgress(ProgressInfo progressInfo) {
                    // Each callback is skipped when listener is null, so no one receives the
                    // outcome.
                    if (null != listener) {
                        listener.onProgress(progressInfo);
                    }
                }

                @Override
                public void onStart() {
                    if (null != listener) {
                        listener.onStart();
                    }
                }

                @Override
                public void onSuccess3(ApiResponse apiResponse) {
                    if (null != listener) {
                        // processResponse runs on the main thread before the listener sees the
                        // reply, and an exception there prevents the listener call.
                        ApiResponse newResponse = listener.processResponse(apiResponse, newRequest.getAuthType());
                        listener.onSuccess3(newResponse);
                    }
                }

                @Override
                public void onResponse(ApiResponse apiResponse) {
                    if (null != listener) {
                        ApiResponse newResponse = listener.processResponse(apiResponse, newRequest.getAuthType());
                        listener.onResponse(newResponse);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (null != listener) {
                        listener.onError(e);
                    }
                }
            }, tag);
        } else {
            //空请求的情况下调用失败回调，并传null
            listener.onResponse(null);
        }
    }

    /**
     * Each call adds a fresh UUID and timestamp, so a resent request is authenticated anew. The
     * local clock is corrected by APP_TIME_D_VALUE: with 1,000,000 ms local time and an offset of
     * 400, the value sent is 999,600. If the native token comes back empty, PackageUtils.init runs
     * and the token is requested once more with the same guid and time.
     */
    public ApiRequest addAuthParams(ApiRequest request) {
        request.addParam("deviceId", AppInfo.DEVICEID, ParamPosition.HEADER, false);
        request.addParam("browserVersion", "Android_" + AppInfo.APP_VERSION_NAME, ParamPosition.HEADER, false);
        request.addParam("resolution", OSUtils.getScreenWidth() + "*" + OSUtils.getScreenHeight(), ParamPosition.HEADER, false);
        request.addParam("channelId", AppInfo.CHANNEL_NO, ParamPosition.HEADER, false);
        request.addParam("channel", AppInfo.CHANNEL_NO, ParamPosition.HEADER, false);
        request.addParam("appName", AppInfo.APP_PACKAGE_NAME, ParamPosition.HEADER, true);
        long localTime = System.currentTimeMillis();
        if (AppInfo.APP_TIME_D_VALUE != 0){
            localTime -= AppInfo.APP_TIME_D_VALUE;
        }
        Context context = ManagerRegistry.getInstance().getContext();
        String guid = UUID.randomUUID().toString();
        String token = PackageUtils.jniAuthToken(context, guid, String.valueOf(localTime));
        if (TextUtils.isEmpty(token)) {
            PackageUtils.init(context);
            token = PackageUtils.jniAuthToken(context, guid, String.valueOf(localTime));
        }
        if (BaseApplicationLike.eListenAndSpeaking) {
            request.addParam("appTag", "e_speak_listen", ParamPosition.HEADER, true);
        }
        request.addParam("authguid", guid, ParamPosition.HEADER, true);
        request.addParam("authtoken", token, ParamPosition.HEADER, true);
        request.addParam("authbizcode", PackageUtils.jniGetAppCode(context), ParamPosition.HEADER, true);
        request.addParam("authtimestamp", localTime, ParamPosition.HEADER, true);
        return request;
    }

    /**
     * ApiHttpClient cancels the queued and running calls whose request tag equals tag.
     */
    public void cancel(Object tag) {
        httpClient.cancelByTag(tag);
    }

    /**
     * Cancels every call on the shared dispatcher, whatever its tag.
     */
    public void cancelAll() {
        httpClient.getOkHttpClient().dispatcher().cancelAll();
    }
}
