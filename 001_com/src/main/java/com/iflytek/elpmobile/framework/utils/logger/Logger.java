package com.iflytek.elpmobile.framework.utils.logger;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 框架日志：按级别写到 android.util.Log，init 之后可关掉输出；writeToFile 把文本写到日志目录下的文件。
 */
public final class Logger {

    public enum LogType {
        LOG_CONSOLE, LOG_NULL
    }

    private static final String DEFAULT_TAG = "Logger";

    private static volatile LogType sLogType = LogType.LOG_CONSOLE;

    private static volatile String sLogPath;

    private Logger() {
    }

    public static void init(String logPath, LogType logType) {
        sLogPath = logPath;
        sLogType = logType == null ? LogType.LOG_CONSOLE : logType;
    }

    private static boolean enabled() {
        return sLogType != LogType.LOG_NULL;
    }

    private static String tag(String tag) {
        return tag == null || tag.length() == 0 ? DEFAULT_TAG : tag;
    }

    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void verbose(String tag, String msg) {
        if (enabled()) {
            Log.v(tag(tag), text(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled()) {
            Log.d(tag(tag), text(msg));
        }
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (enabled()) {
            Log.d(tag(tag), text(msg), tr);
        }
    }

    public static void debug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled()) {
            Log.i(tag(tag), text(msg));
        }
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        logException(tag, msg, tr);
    }

    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled()) {
            Log.e(tag(tag), text(msg));
        }
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        if (enabled()) {
            Log.e(tag(tag), text(msg), tr);
        }
    }

    /** 把 content 写入 dir/fileName，append 为 true 时追加到文件末尾；失败时只记一条错误日志。 */
    public static void writeToFile(String dir, String fileName, String content, boolean append) {
        if (dir == null || fileName == null || content == null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            error(DEFAULT_TAG, "writeToFile: cannot create " + dir);
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, fileName), append);
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            logException(DEFAULT_TAG, "writeToFile: " + fileName, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void writeLogFile(String dir, String fileName, String content, boolean append) {
        writeToFile(dir, fileName, content, append);
    }
}
