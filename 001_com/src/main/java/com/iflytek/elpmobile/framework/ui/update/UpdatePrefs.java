/*
 * Saves and loads one update-type string in the private "update_type" preferences under the key
 * "update"; loading before anything has been saved returns "0".
 */
package com.iflytek.elpmobile.framework.ui.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 升级
 */
public class UpdatePrefs {
    //存储版本SharedPreferences的名字
    private static final String PREFS_NAME = "update_type";

    public static final String UPDATE_TYPE_VALUE = "1";

    /**
     * @param context
     * @param updateType 升级类型
     */
    public static void saveUpdateType(Context context, String updateType) {
        SharedPreferences versionPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = versionPref.edit();
        editor.putString("update", updateType);
        // commit writes synchronously and reports success, so the value is stored before this
        // method returns.
        editor.commit();
    }

    public static String loadUpdateType(Context context) {
        SharedPreferences versionPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String updateValue = versionPref.getString("update","0");
        return updateValue;
    }
}
