package com.iflytek.elpmobile.smartlearning.locker.permissionguide;

public class DeviceUtils {
    public static int dpToPx(float arg0) {
        return 0;
    }

    public static int dpToPx(int arg0) {
        return 0;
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
