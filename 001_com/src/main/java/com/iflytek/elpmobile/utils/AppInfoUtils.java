package com.iflytek.elpmobile.utils;

import android.content.Context;

/**
 * 应用信息：即 {@link com.iflytek.elpmobile.framework.utils.AppInfoUtils}
 */
public class AppInfoUtils extends com.iflytek.elpmobile.framework.utils.AppInfoUtils {

    /** 应用版本名（同 getAppVersionName） */
    public static String getVersionName(Context context) {
        return getAppVersionName(context);
    }
}
