package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class AnalyticsUtils {

    public static void setFlags(boolean arg0, boolean arg1) {
    }
}
