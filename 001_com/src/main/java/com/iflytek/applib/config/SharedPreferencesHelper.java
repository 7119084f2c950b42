package com.iflytek.applib.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 更新模块自己的偏好设置存储
 */
public class SharedPreferencesHelper {

    private final SharedPreferences preferences;

    public SharedPreferencesHelper(Context context) {
        preferences = context.getSharedPreferences("applib_update", Context.MODE_PRIVATE);
    }
}
