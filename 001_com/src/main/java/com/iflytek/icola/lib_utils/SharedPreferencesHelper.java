package com.iflytek.icola.lib_utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级 SharedPreferences 读写
 */
public class SharedPreferencesHelper {

    private static final String FILE_NAME = "icola_share_data";

    private static SharedPreferences getSp(Context context) {
        return getSp(context, FILE_NAME);
    }

    private static SharedPreferences getSp(Context context, String fileName) {
        return context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    /**
     * 写入指定的 SharedPreferences 文件
     */
    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        getSp(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        return getSp(context, fileName).getBoolean(key, defValue);
    }

    /**
     * 删除指定文件中的一个键
     */
    public static void clear(Context context, String fileName, String key) {
        getSp(context, fileName).edit().remove(key).apply();
    }

    /**
     * 删除一个键
     */
    public static void clear(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
