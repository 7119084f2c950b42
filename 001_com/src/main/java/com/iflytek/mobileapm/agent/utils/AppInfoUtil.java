package com.iflytek.mobileapm.agent.utils;

import android.content.Context;

/**
 * 应用与设备标识
 */
public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    /** 应用标识（包名） */
    public static String getAppId(Context context) {
        return context == null ? "unknown" : context.getPackageName();
    }

    /** 设备信息串（型号、系统版本、分辨率等，见 {@link DeviceInfo}） */
    public static String getDeviceInfo(Context context) {
        return context == null ? "unknown" : DeviceInfo.buildDeviceInfo(context);
    }
}
