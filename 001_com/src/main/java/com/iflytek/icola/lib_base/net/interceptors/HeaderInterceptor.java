/*
 * An OkHttp interceptor that adds device, app and channel headers plus a set of auth headers to
 * every request before passing it on. The auth token is computed from a fresh GUID and a
 * timestamp. Those same two values are sent as authguid and authtimestamp, so the server receives
 * the inputs the token was built from.
 */
package com.iflytek.icola.lib_base.net.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.icola.lib_utils.AppConfigHelper;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义请求头拦截器
 */

public class HeaderInterceptor implements Interceptor  {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // addHeader appends, so a header the request already carries is sent twice rather than
        // replaced.
        Request.Builder builder = chain.request().newBuilder()
                .addHeader("Authorization", AppConfigHelper.BASIC)
                .addHeader("deviceId", AppInfo.DEVICEID)
                .addHeader("browserVersion", "Android_" + AppInfo.APP_VERSION_NAME)
                .addHeader("appName",AppInfo.APP_PACKAGE_NAME)
                .addHeader("channel",AppInfo.CHANNEL_NO);


        long timestamp = System.currentTimeMillis();
        // The stored offset is subtracted when nonzero, e.g. a clock of 1000500 with an offset of
        // 500 sends 1000000.
        if (AppInfo.APP_TIME_D_VALUE != 0){
            timestamp -= AppInfo.APP_TIME_D_VALUE;
        }
        Context context = ManagerRegistry.getInstance().getContext();
        String guid = UUID.randomUUID().toString();
        String token = PackageUtils.jniAuthToken(context, guid, String.valueOf(timestamp));
        // An empty token triggers PackageUtils.init and exactly one retry.
        if (TextUtils.isEmpty(token)) {
            PackageUtils.init(context);
            token = PackageUtils.jniAuthToken(context, guid, String.valueOf(timestamp));
        }
        String appPwd = AppInfo.APP_PWD;
        String bizcode;
        if (TextUtils.isEmpty(appPwd)) {
            bizcode = PackageUtils.jniGetAppCode(context);
        } else {
            bizcode = appPwd;
        }
        builder.addHeader("authbizcode", bizcode);
        builder.addHeader("authguid",guid);
        builder.addHeader("authtimestamp",timestamp+"");
        builder.addHeader("authtoken",token);

        return chain.proceed(builder.build());
    }
}
