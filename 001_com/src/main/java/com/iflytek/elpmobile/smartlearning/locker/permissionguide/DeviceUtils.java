package com.iflytek.elpmobile.smartlearning.locker.permissionguide;

public class DeviceUtils {
    public static Object dpToPx(float arg0) {
        return null;
    }

    public static Object dpToPx(int arg0) {
        return null;
    }

    public static boolean isMiuiV5() {
        return false;
    }

    public static boolean isMiuiV6() {
        return false;
    }

    public static boolean isMiuiOld() {
        return false;
    }
}
