package com.miderel.tinker.log;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * 热修复框架的日志输出到系统日志
 */
public class TinkerLogImpl implements TinkerLog.TinkerLogImp {

    @Override
    public void v(String tag, String msg, Object... args) {
        Log.v(tag, format(msg, args));
    }

    @Override
    public void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    @Override
    public void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    @Override
    public void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
