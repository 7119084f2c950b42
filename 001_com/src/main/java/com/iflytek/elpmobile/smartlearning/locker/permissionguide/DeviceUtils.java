package com.iflytek.elpmobile.smartlearning.locker.permissionguide;

import android.content.res.Resources;

/**
 * Device facts for the lock screen setup: pixel sizes, and which MIUI version runs (read from the
 * system property "ro.miui.ui.version.name", e.g. "V6"; empty on other systems).
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    static String miuiVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class, String.class)
                    .invoke(null, "ro.miui.ui.version.name", "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static int miuiVersionNumber() {
        String name = miuiVersion();
        if (name.length() < 2 || (name.charAt(0) != 'V' && name.charAt(0) != 'v')) {
            return 0;
        }
        try {
            return Integer.parseInt(name.substring(1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isMiui() {
        return miuiVersion().length() > 0;
    }

    public static boolean isMiuiV5() {
        return miuiVersionNumber() == 5;
    }

    public static boolean isMiuiV6() {
        return miuiVersionNumber() == 6;
    }

    /** MIUI before V8 (whose settings screens differ). */
    public static boolean isMiuiOld() {
        int version = miuiVersionNumber();
        return version > 0 && version < 8;
    }
}
