/*
 * Stores string values in SharedPreferences with a write time and hides them once a day has
 * passed. Each cacheName and key pair gets its own preferences file, named cacheName + "&" + key,
 * which holds the value under key and the time under "last_update_time".
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.elpmobile.framework.core.AppInfo;

public class TimedPrefsCache {

    // 缓存有效时间
    private static final long VALID_CACHE_TIME = 24 * 3600 * 1000L;

    public static String getCachedValue(Context context, String cacheName, String key) {
        long currTime = AppInfo.getCurrTime();
        SharedPreferences prefs = context.getSharedPreferences(cacheName + "&" + key, Context.MODE_PRIVATE);
        long lastUpdateTime = prefs.getLong("last_update_time", 0);
        // The limit is 24 × 3600 × 1000 = 86,400,000, a day in milliseconds. A never-written entry
        // has time 0 and so reads as expired. Math.abs also expires a stored time more than a day
        // ahead of now. Example: written at T, read at T plus 25 hours, it returns "".
        if (Math.abs(currTime - lastUpdateTime) > VALID_CACHE_TIME) {
            return "";
        }
        return prefs.getString(key, "");
    }

    public static boolean putCachedValue(Context context, String cacheName, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(cacheName + "&" + key, Context.MODE_PRIVATE);
        long currTime = AppInfo.getCurrTime();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_update_time", currTime);
        editor.putString(key, value);
        // commit writes synchronously and returns whether the save succeeded.
        return editor.commit();
    }

}
