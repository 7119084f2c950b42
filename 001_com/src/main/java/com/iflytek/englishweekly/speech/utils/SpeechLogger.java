package com.iflytek.englishweekly.speech.utils;

import android.util.Log;

/**
 * Log of the speech engines.
 */
public class SpeechLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
