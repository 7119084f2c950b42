package com.iflytek.app.zxcorelib.utils;

// Written from its callers.
public class DeviceSecurityUtils {

    public static boolean isEmulator(com.iflytek.elpmobile.smartlearning.ui.SplashActivity arg0) {
        return false;
    }

    private static boolean rooted;

    public static boolean isRooted() {
        return rooted;
    }
}
