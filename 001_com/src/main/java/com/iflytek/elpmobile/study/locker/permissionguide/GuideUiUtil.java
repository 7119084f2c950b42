package com.iflytek.elpmobile.study.locker.permissionguide;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Device checks and sizes for the permission guide: which ROM this is (MIUI, Flyme), which
 * float-window checks the system offers, and dp to px.
 */
public class GuideUiUtil {

    private static Boolean miui;

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    /** Xiaomi's MIUI: it sets the ro.miui.ui.version.name property. */
    public static boolean isMiui() {
        if (miui == null) {
            miui = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
                    || "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
        }
        return miui;
    }

    public static boolean isMiuiAndroid6() {
        return isMiui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isMiuiBelowAndroid6() {
        return isMiui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /** Meizu's Flyme: its build display name says so. */
    public static boolean isFlyme() {
        return (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"))
                || "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Whether the ROM marks float-window permission in the application flags (older MIUI). */
    public static boolean hasFloatWindowFlag() {
        try {
            ApplicationInfo.class.getField("FLAG_SHOW_FLOATING_WINDOW");
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    /** Whether float-window permission can be read from the app-ops service (API 19 and up, MIUI). */
    public static boolean hasAppOpsSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isMiui();
    }

    /** ROMs that block starting at boot unless the user allows it. */
    public static boolean needAutoReboot() {
        return isMiui() || isFlyme();
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
