/*
 * Log handler variant whose accept returns true for every level, so it filters nothing; its
 * constructor only passes the context and lifecycle to LogHandler.
 */
package com.iflytek.statssdk.control;

import android.content.Context;

import com.iflytek.statssdk.callback.IStatsLifecycle;

/**
 * 全部允许的日志管理器。
 */
final class AllowAllController extends LogHandler {

    AllowAllController(
            Context context, IStatsLifecycle control) {
        super(context, control);
    }

    /*
     * 都允许上传。
     */
    final boolean accept(int level) {
        return true;
    }
}
