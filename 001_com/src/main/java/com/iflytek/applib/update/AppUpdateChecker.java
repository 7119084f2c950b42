/*
 * Singleton that configures the shared OkHttpUtil client once and asks an update server whether a
 * newer app version exists. checkVersion picks the server by environment and posts the app's
 * version name, package name, channel and user field as parameters. It then forwards the raw
 * HttpInfo of the reply to the caller's UpdateCallback.
 */
package com.iflytek.applib.update;

import android.content.Context;
import android.os.Environment;

import com.iflytek.applib.base.AndroidBean;
import com.iflytek.applib.config.EnvironmentType;
import com.iflytek.applib.config.SharedPreferencesHelper;
import com.iflytek.applib.download.UpdateCallback;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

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

    /**
     * Creation is guarded by the class lock, so only the first call's context and timeout are
     * used; later arguments are ignored.
     */
    public static AppUpdateChecker getInstance(Context context, int timeout) {
        synchronized (AppUpdateChecker.class) {
            if (null == instance) {
                instance = new AppUpdateChecker(context, timeout);
            }
        }
        return instance;
    }

    /**
     * A timeout of zero or less falls back to 30; write and read timeouts stay at 15 whatever is
     * passed.
     */
    private void initHttp(int timeout) {
        if (timeout <= 0) {
            timeout = 30;
        }
        // The cache is capped at 1024 * 1024 * 10 = 10485760 bytes and kept under cacheDir, and
        // downloads go to downloadDir; both are on external storage.
        OkHttpUtil.init(context)
                .setConnectTimeout(timeout)
                .setWriteTimeout(15)
                .setReadTimeout(15)
                .setMaxCacheSize(1024 * 1024 * 10)
                .setCacheType(1)
                //设置请求日志标识
                .setHttpLogTAG("HttpLog")
                .setRetryOnConnectionFailure(false)
                .setShowLifecycleLog(true)
                .setIsGzip(false)
                .setShowHttpLog(false)
                .setCachedDir(new File(cacheDir))
                .setDownloadFileDir(downloadDir)
                .setRequestEncoding("UTF-8")
                .setResponseEncoding("UTF-8")
                .build();
    }

    /**
     * Replaced on each checkVersion call; the anonymous callback reads it when the reply arrives,
     * so if two checks overlap, both replies go to the callback passed last.
     */
    UpdateCallback callback;

    public void checkVersion(EnvironmentType environment, String channelNo, String userFieldId, UpdateCallback callback) {
        String urltext;
        // Only RELEASE uses the first server; every other environment value goes to the second.
        if (environment == EnvironmentType.RELEASE) {
            urltext = "https://update.example/sdk-release/sdk/checkAppVersion";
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
        // Runs asynchronously, so checkVersion returns before either callback fires.
        OkHttpUtil.getDefault(this).doAsync(info, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                AppUpdateChecker.this.callback.onSuccess(info);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                AppUpdateChecker.this.callback.onFaile(info);
            }
        });
    }
}
