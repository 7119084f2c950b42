/*
 * Writes each log call to Android's Log and, while reporting is enabled, also sends it to the
 * ReportManager singleton as a "boardsdk_android_log" event. Each level method writes to logcat
 * first, then builds an event whose message is "TAG: message" and whose level is one of the
 * lowercase level strings below. All calls share the static enableReport flag and read it at call
 * time, so changing it affects only logs written afterwards.
 */
package com.tencent.boardsdk.utils;

import android.util.Log;

import com.tencent.boardsdk.board.report.core.ReportEvent;
import com.tencent.boardsdk.board.report.core.ReportManager;

public class LogUtil {

    /**
     * Level names attached to reported events; they are plain strings, not Android priority
     * constants.
     */
    private static final String ERROR = "error";
    private static final String INFO = "info";
    private static final String DEBUG = "debug";
    private static final String VERBOSE = "verbose";
    private static final String WARN = "warn";

    /**
     * Starts true, so every log is reported until setEnableReport(false) is called.
     */
    private static boolean enableReport = true;

    public static void e(String TAG, String message) {
        Log.e(TAG, message);
        if (enableReport) {
            ReportManager.getInstance().report(new ReportEvent("boardsdk_android_log")
                    .setMessage(TAG + ": " + message)
                    .setLevel(ERROR));
        }
    }

    /**
     * The throwable is joined by string concatenation, so the reported event holds only its
     * toString text; the stack trace goes to logcat alone.
     */
    public static void e(String TAG, String message, Throwable e) {
        Log.e(TAG, message, e);
        if (enableReport) {
            ReportManager.getInstance().report(new ReportEvent("boardsdk_android_log")
                    .setMessage(TAG + ": " + message + " exception: " + e)
                    .setLevel(ERROR));
        }
    }

    public static void d(String TAG, String message) {
        Log.d(TAG, message);
        if (enableReport) {
            ReportManager.getInstance().report(new ReportEvent("boardsdk_android_log")
                    .setMessage(TAG + ": " + message)
                    .setLevel(DEBUG));
        }
    }

    public static void w(String TAG, String message) {
        Log.w(TAG, message);
        if (enableReport) {
            ReportManager.getInstance().report(new ReportEvent("boardsdk_android_log")
                    .setMessage(TAG + ": " + message)
                    .setLevel(WARN));
        }
    }

    public static void i(String TAG, String message) {
        Log.i(TAG, message);
        if (enableReport) {
            ReportManager.getInstance().report(new ReportEvent("boardsdk_android_log")
                    .setMessage(TAG + ": " + message)
                    .setLevel(INFO));
        }
    }

    public static void v(String TAG, String message) {
        Log.v(TAG, message);
        if (enableReport) {
            ReportManager.getInstance().report(new ReportEvent("boardsdk_android_log")
                    .setMessage(TAG + ": " + message)
                    .setLevel(VERBOSE));
        }
    }

    /**
     * 是否上报日志，默认上报
     */
    public static void setEnableReport(boolean enableReport) {
        // The flag is checked on every later call, so switching it off stops reporting without
        // affecting logcat output.
        LogUtil.enableReport = enableReport;
    }

}
