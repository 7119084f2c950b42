/*
 * Gates Android logging behind a switch kept in one lazily created shared instance: d, e and w
 * pass tag and message to android.util.Log only after setLogging(true), and print nothing before
 * any setLogging call.
 */
package com.iflytek.elpmobile.pocketplayer.soundpool;

import android.util.Log;

public class HXLog {
    private static HXLog hxLog;
    private boolean isLogging;

    /**
     * debug print
     */
    public static void d(String tag, String msg) {
        if (hxLog != null && hxLog.isLogging) {
            Log.d(tag, msg);
        }
    }

    /**
     * error print
     */
    public static void e(String tag, String msg) {
        if (hxLog != null && hxLog.isLogging) {
            Log.e(tag, msg);
        }
    }

    /**
     * warn print
     */
    public static void w(String tag, String msg) {
        if (hxLog != null && hxLog.isLogging) {
            Log.w(tag, msg);
        }
    }

    /**
     * set log print
     */
    public static void setLogging(boolean isLogging) {
        // The first call creates the shared instance; later calls only change its flag.
        if (hxLog == null) {
            hxLog = new HXLog();
        }
        hxLog.isLogging = isLogging;
    }
}
