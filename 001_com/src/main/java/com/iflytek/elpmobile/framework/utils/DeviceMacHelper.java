package com.iflytek.elpmobile.framework.utils;

import android.content.Context;

/** The device's MAC address as the app reports it (AppInfoUtils.getMac). */
public class DeviceMacHelper {

    public static String getMacAddress(Context context) {
        return AppInfoUtils.getMac(context);
    }
}
