/*
 * OkHttp interceptor, registered by KdktSdkPluginManager.init, that rebuilds every outgoing
 * request with device and app headers and passes the copy down the chain. The device and app
 * values come from the static fields of AppInfo, and the screen size comes from OSUtils. Each
 * AppInfo header is skipped when its field is null or empty, so a request sent before those fields
 * are filled carries fewer headers.
 */
package com.iflytek.elpmobile.pocketplayer.network;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加请求头的拦截器
 */
public class RequestInterceptor implements Interceptor{
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        Request.Builder builder = oldRequest.newBuilder();

        if (!TextUtils.isEmpty(AppInfo.DEVICEID)) {
            builder.addHeader("deviceId", AppInfo.DEVICEID);
        }
        if (!TextUtils.isEmpty(AppInfo.APP_VERSION_NAME)) {
            builder.addHeader("browserVersion", "Android_" + AppInfo.APP_VERSION_NAME);
        }
        if (!TextUtils.isEmpty(AppInfo.MOBILE_MAC)) {
            builder.addHeader("deviceMac", AppInfo.MOBILE_MAC);
        }
        if (!TextUtils.isEmpty(AppInfo.APP_PACKAGE_NAME)) {
            builder.addHeader("appName", AppInfo.APP_PACKAGE_NAME);
        }
        if (!TextUtils.isEmpty(AppInfo.SYSTEM_VERSION)) {
            builder.addHeader("systemVersion", AppInfo.SYSTEM_VERSION);
        }
        if (!TextUtils.isEmpty(AppInfo.PHONE_MODEL)) {
            builder.addHeader("phoneModel", AppInfo.PHONE_MODEL);
        }
        // Always added, with height first and width second, so a screen 1920 high and 1080 wide
        // gives "1920*1080".
        builder.addHeader("resolution", OSUtils.getScreenHeight() + "*" + OSUtils.getScenceWidth());
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
