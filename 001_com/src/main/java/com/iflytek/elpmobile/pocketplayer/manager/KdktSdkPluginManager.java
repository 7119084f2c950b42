/*
 * Holds process-wide SDK state as a lazily created singleton: an application context, a network
 * manager built once per instance, and the current JsAnswerInfo. Call init before anything reads
 * the context, since init also registers the header interceptor on RequestCommonParams and sets up
 * Utils, OSUtils, AppInfo, the speech record paths and file logging. setOssUrl normalises the OSS
 * address before handing it to RequestConfig. destroy cancels pending requests and drops the
 * singleton, so the next getInstance starts over.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.aliyun.config.RequestConfig;
import com.iflytek.elpmobile.network.http.RequestCommonParams;
import com.iflytek.elpmobile.pocketplayer.model.JsAnswerInfo;
import com.iflytek.elpmobile.pocketplayer.network.RequestInterceptor;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.englishweekly.speech.SpeechUtils;

import java.io.File;

/**
 * 课外课堂SDK网络、存储信息
 */
public class KdktSdkPluginManager {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile KdktSdkPluginManager sInstance;

    private Context mApplication;
    private KdktNetworkManager mNetworkManager;
    private JsAnswerInfo mJsAnswerInfo;

    public static KdktSdkPluginManager getInstance() {
        if (sInstance == null) {
            synchronized (KdktSdkPluginManager.class) {
                if (sInstance == null) {
                    sInstance = new KdktSdkPluginManager();
                }
            }
        }
        return sInstance;
    }

    private KdktSdkPluginManager() {
        mNetworkManager = new KdktNetworkManager();
    }

    /**
     * application must be non-null, because a context that is not an Application is dereferenced
     * to get its application context. AppInfo.init runs before the speech paths and initLog
     * because both build their paths from AppInfo.
     */
    public void init(Context application) {
        // 防止持有非Application的context引用
        if (!(application instanceof Application)) {
            application = application.getApplicationContext();
        }
        mApplication = application;
        // 添加网络拦截器
        RequestCommonParams.addNetworkInterceptor(new RequestInterceptor());
        Utils.init(mApplication);
        OSUtils.initOs(mApplication);
        AppInfo.init(mApplication);
        SpeechUtils.initSpeechPath(AppInfo.APP_PATH + "/speech/record", AppInfo.APP_PATH + "/speech/syn");
        initLog();
    }

    private void initLog() {
        LogUtils.getConfig().setGlobalTag("devuser");
        String path = AppInfo.getSdCardDirectory() + File.separator + "iflytek/sdklog/";
        LogUtils.getConfig().setDir(path);
        LogUtils.getConfig().setLog2FileSwitch(true);
        LogUtils.getConfig().setBorderSwitch(false);
        LogUtils.getConfig().setLogHeadSwitch(false);
    }

    public void writeLog(Object... contents) {
        LogUtils.e(contents);
    }

    /**
     * 获取application context
     */
    public Context getApplicationContext() {
        return mApplication;
    }

    public JsAnswerInfo getJsAnswerInfo() {
        return mJsAnswerInfo;
    }

    public void setJsAnswerInfo(JsAnswerInfo info) {
        this.mJsAnswerInfo = info;
    }

    /**
     * Appends a "token" segment unless the address is empty or already ends in "token": "abc/" and
     * "abc" both become "abc/token", "abc/token" stays as is, and null or "" reach RequestConfig
     * unchanged.
     */
    public void setOssUrl(String ossUrl) {
        String formatOssUrl;
        if (!TextUtils.isEmpty(ossUrl) && !ossUrl.endsWith("token")) {
            formatOssUrl = String.format("%s%s", ossUrl, ossUrl.endsWith("/") ? "token" : ("/" + "token"));
        } else {
            formatOssUrl = ossUrl;
        }
        RequestConfig.setOssUrl(formatOssUrl);
    }

    /**
     * 获取网络管理类
     */
    public KdktNetworkManager getNetworkManager() {
        return mNetworkManager;
    }

    /**
     * After this the next getInstance builds a new instance with its own network manager and no
     * stored JsAnswerInfo, so init must be called again.
     */
    public void destroy() {
        mNetworkManager.cancelAll();
        mApplication = null;
        sInstance = null;
    }
}
