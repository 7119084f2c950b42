package com.iflytek.applib.update;

import android.content.Context;
import android.os.Environment;

import com.iflytek.applib.base.AndroidBean;
import com.iflytek.applib.config.EnvironmentType;
import com.iflytek.applib.config.SharedPreferencesHelper;
import com.iflytek.applib.download.UpdateCallback;
import com.okhttplib.HttpInfo;
import com.okhttplib.b.c;
import com.okhttplib.b_2;

import java.io.File;
import java.io.IOException;

public class AppUpdateChecker {

    private static AppUpdateChecker instance = null;
    public static final String UPLOAD_FLAG = "BASEDATA_UPLOAD_FLAG";

    private Context context;

    private EnvironmentType environment;
    private String downloadDir = Environment.getExternalStorageDirectory().getPath() + "/okHttp_download/";
    private String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/okHttp_cache";
    private SharedPreferencesHelper preferences;

    private AppUpdateChecker(Context context, int timeout) {
        this.context = context;
        initHttp(timeout);
        preferences = new SharedPreferencesHelper(context);
    }

    public static AppUpdateChecker getInstance(Context context, int timeout) {
        synchronized (AppUpdateChecker.class) {
            if (null == instance) {
                instance = new AppUpdateChecker(context, timeout);
            }
        }
        return instance;
    }

    private void initHttp(int timeout) {
        if (timeout <= 0) {
            timeout = 30;
        }
        b_2.a(context)
                .b(timeout)
                .d(15)
                .c(15)
                .a(1024 * 1024 * 10)
                .f(1)
                //设置请求日志标识
                .a("HttpLog")
                .d(false)
                .b(true)
                .c(false)
                .a(false)
                .a(new File(cacheDir))
                .b(downloadDir)
                .c("UTF-8")
                .d("UTF-8")
                .a();
    }

    UpdateCallback callback;

    public void checkVersion(EnvironmentType environment, String channelNo, String userFieldId, UpdateCallback callback) {
        String urltext;
        if (environment == EnvironmentType.RELEASE) {
            urltext = "http://update.example/sdk-release/sdk/checkAppVersion";
        } else {
            urltext = "http://203.0.113.19:9791/sdk-release/sdk/checkAppVersion";
        }

        this.callback = callback;

        HttpInfo info = HttpInfo.Builder().setUrl(urltext)
                .setRequestType(1)
                .addParam("userFeildJson", userFieldId)
                .addParam("version", AndroidBean.getVersionName(context))
                .addParam("channelNo", channelNo)
                .addParam("packageName", AndroidBean.getPackageName(context))
                .build();
        b_2.a(this).a(info, new c() {

            @Override
            public void a(HttpInfo info) throws IOException {
                AppUpdateChecker.this.callback.onSuccess(info);
            }

            @Override
            public void b(HttpInfo info) throws IOException {
                AppUpdateChecker.this.callback.onFaile(info);
            }
        });
    }
}
