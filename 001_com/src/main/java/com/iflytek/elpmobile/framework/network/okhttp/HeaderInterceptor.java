/*
 * Adds device, app and authentication headers to every request that passes through the OkHttp
 * chain, then sends it on. Most values come from static AppInfo fields and are added only when
 * they are non-empty. The auth headers are always added and are computed fresh on each
 * interception: a random guid, a timestamp shifted by AppInfo.APP_TIME_D_VALUE, and a token that
 * PackageUtils.jniAuthToken derives from the context, guid and timestamp. OkHttpClientManager
 * installs this as a network interceptor, so each network attempt gets its own guid and timestamp.
 */
package com.iflytek.elpmobile.framework.network.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.PackageUtils;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 封装请求头拦截器
 */

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addHeader appends rather than replaces, so a header the caller already set under the
        // same name is sent twice.
        Request.Builder newRequest = request.newBuilder();
        if (!TextUtils.isEmpty(AppInfo.DEVICEID)) {
            newRequest.addHeader("deviceId", AppInfo.DEVICEID);
        }
        if (!TextUtils.isEmpty(AppInfo.APP_VERSION_NAME)) {
            newRequest.addHeader("browserVersion", "Android_" + AppInfo.APP_VERSION_NAME);
        }
        // CHANNEL_NO feeds two headers: channelId with an Android_ prefix here, and channel
        // without a prefix below.
        if (!TextUtils.isEmpty(AppInfo.CHANNEL_NO)) {
            newRequest.addHeader("channelId", "Android_" + AppInfo.CHANNEL_NO);
        }
        if (!TextUtils.isEmpty(AppInfo.MOBILE_MAC)) {
            newRequest.addHeader("deviceMac", AppInfo.MOBILE_MAC);
        }
        if (!TextUtils.isEmpty(AppInfo.APP_PACKAGE_NAME)) {
            newRequest.addHeader("appName", AppInfo.APP_PACKAGE_NAME);
        }
        if (!TextUtils.isEmpty(AppInfo.CHANNEL_NO)) {
            newRequest.addHeader("channel", AppInfo.CHANNEL_NO);
        }
        // Sent as height*width; for example, 1920 and 1080 give 1920*1080.
        newRequest.addHeader("resolution", OSUtils.getScreenHeight() + "*" + OSUtils.getLimitedWidth());
        long nowTime = System.currentTimeMillis();
        // A nonzero APP_TIME_D_VALUE is subtracted, so 1000000 with 500 gives 999500; zero leaves
        // the device clock unchanged.
        if (AppInfo.APP_TIME_D_VALUE != 0) {
            nowTime -= AppInfo.APP_TIME_D_VALUE;
        }
        Context ctx = ManagerRegistry.getInstance().getContext();
        String authguid = UUID.randomUUID().toString();
        String authtoken;
        authtoken = PackageUtils.jniAuthToken(ctx, authguid, String.valueOf(nowTime));
        // An empty token triggers PackageUtils.init and one second attempt with the same guid and
        // timestamp, so the token still matches the authguid and authtimestamp headers sent with
        // it.
        if (TextUtils.isEmpty(authtoken)) {
            PackageUtils.init(ctx);
            authtoken = PackageUtils.jniAuthToken(ctx, authguid, String.valueOf(nowTime));
        }
        String authBizcode = AppInfo.APP_PWD;
        if (TextUtils.isEmpty(authBizcode)) {
            authBizcode = PackageUtils.jniGetAppCode(ctx);
        }
        newRequest.addHeader("authbizcode", authBizcode);
        newRequest.addHeader("authguid", authguid);
        newRequest.addHeader("authtimestamp", nowTime + "");
        newRequest.addHeader("authtoken", authtoken);
        // eListenAndSpeaking takes precedence over the POCKET app type; otherwise no appTag is
        // sent.
        if (BaseApplicationLike.eListenAndSpeaking) {
            newRequest.addHeader("appTag", "e_speak_listen");
        } else if (AppType.POCKET == AppConstants.appType) {
            newRequest.addHeader("appTag", "app_pocket");
        }
        return chain.proceed(newRequest.build());
    }

}
