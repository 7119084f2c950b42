package com.miderel.tinker.util;

import android.content.Context;
import android.util.Log;

import com.miderel.tinker.app.AppContextHolder;
import com.miderel.tinker.app.ExtPlug;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.io.File;

/**
 * 热修复的初始化：保存应用 Context，准备补丁目录，按开关记录是否启用
 */
public final class HotfixHelper {

    private static final String TAG = "HotfixHelper";

    private static Context appContext;

    private HotfixHelper() {
    }

    /** 保存应用 Context，供 {@link AppContextHolder} 与 {@link ExtPlug} 使用 */
    public static void init(DefaultApplicationLike applicationLike) {
        appContext = applicationLike.getApplication();
        AppContextHolder.context = appContext;
        ExtPlug.appContext = appContext;
    }

    /** 建立补丁存放目录 */
    public static void prepare() {
        if (appContext == null) {
            return;
        }
        File dir = new File(appContext.getFilesDir(), "hotfix_patch");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
    }

    public static void setEnabled(boolean enabled) {
        HotfixConfig.enabled = enabled;
    }

    /** 记录热修复的配置结果（本环境不加载补丁） */
    public static void configure(DefaultApplicationLike applicationLike) {
        Log.i(TAG, "hot fix " + (HotfixConfig.enabled ? "enabled" : "disabled")
                + " for " + applicationLike.getApplication().getPackageName());
    }
}
