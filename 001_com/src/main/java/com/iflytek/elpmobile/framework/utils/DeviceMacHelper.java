package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class DeviceMacHelper {

    public static String getMacAddress(android.content.Context arg0) {
        return null;
    }
}
