/*
 * Logs under one fixed tag, and only while LoginManager.debug is set. Messages are joined with
 * separators. Exceptions are written as a device header followed by the message and every stack
 * frame.
 */
package com.iflytek.oauth.log;

import android.os.Build;
import android.util.Log;

import com.iflytek.oauth.login2.LoginManager;

public class SdkLog {
    private static final String TAG = "LOGIN-SDK";

    public static void logException(Throwable e) {
        if (LoginManager.debug) {
            Log.e(TAG, buildStackTrace(e));
        }
    }

    /**
     * Each part is followed by ", ", so info("a", "b") logs "a, b, " with a trailing separator.
     */
    public static void info(String... message) {
        if (LoginManager.debug) {
            StringBuffer buf = new StringBuffer();
            for (String msg : message) {
                buf.append(msg + ", ");
            }
            Log.i(TAG, buf.toString());
        }
    }

    public static void error(String... message) {
        if (LoginManager.debug) {
            StringBuffer buf = new StringBuffer();
            for (String msg : message) {
                buf.append(msg + ", ");
            }
            Log.e(TAG, buf.toString());
        }
    }

    /**
     * Builds newline-separated text in this order: OS release and model, then the exception
     * message, which prints as "null" when absent, then one line per stack frame.
     */
    private static String buildStackTrace(Throwable e) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")" + "\n");
        buffer.append("Exception: " + e.getMessage() + "\n");
        final StackTraceElement[] stack = e.getStackTrace();
        for (int i = 0; i < stack.length; i++) {
            buffer.append(stack[i].toString() + "\n");
        }
        return buffer.toString();
    }
}
