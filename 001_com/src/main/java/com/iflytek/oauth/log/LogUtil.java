/*
 * Writes tagged info and error lines to the Android log, only while the shared LoginManager.debug
 * flag is on.
 */
package com.iflytek.oauth.log;

import android.util.Log;

import com.iflytek.oauth.login2.LoginManager;

public class LogUtil {

    public static void info(String tag, String message) {
        if (LoginManager.debug) {
            Log.i(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (LoginManager.debug) {
            Log.e(tag, message);
        }
    }

}
