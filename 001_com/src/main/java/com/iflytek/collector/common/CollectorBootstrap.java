package com.iflytek.collector.common;

import android.content.Context;

import com.iflytek.collector.common.util.CollectLog;

/**
 * 采集端入口
 */
public class CollectorBootstrap {

    private static boolean started;

    /** 启动采集端（只启动一次） */
    public static synchronized void start(Context context) {
        if (context == null || started) {
            return;
        }
        Collector.getInstance().init(context);
        started = true;
        CollectLog.info(Collector.TAG, "collector started");
    }

    /** 采集端日志开关 */
    public static void setLogEnabled(boolean enabled) {
        CollectLog.setEnabled(enabled);
    }
}
