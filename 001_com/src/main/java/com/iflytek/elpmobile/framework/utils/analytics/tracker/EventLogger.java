package com.iflytek.elpmobile.framework.utils.analytics.tracker;

// Written from its callers.
public class EventLogger {

    public static void onVipPackageClick(android.content.Context arg0, java.lang.String arg1, java.lang.String arg2) {
    }

    public static void onVipPackageClick(android.content.Context arg0, @107 arg1, java.lang.String arg2) {
    }

    public static void onValuePropagandaClick(android.content.Context arg0) {
    }

    public static void onVipFeatureClick(android.content.Context arg0, java.lang.String arg1) {
    }
}
