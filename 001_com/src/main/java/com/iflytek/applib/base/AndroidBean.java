package com.iflytek.applib.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public final class AndroidBean {

    private AndroidBean() {
    }

    /** 应用版本名，取不到时返回空串 */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
