package com.iflytek.idata.nativecrash;

import android.content.Context;

import com.iflytek.common.util.log.Logger;
import com.iflytek.idata.config.Config;

/**
 * 原生崩溃收集：原生收集库存在时初始化它，否则只记录不可用。
 */
public class NativeCrashHandler {

    private final Context context;

    public NativeCrashHandler(Context context) {
        this.context = context;
    }

    public void init() {
        boolean installed = NaitveCrashCollect.initCrashCollect(context, new NativeCrashCallback() {
        }, Config.appKey, Config.customId, 0);
        if (!installed) {
            Logger.warn("Collector", "native crash collect library not found");
        }
    }
}
