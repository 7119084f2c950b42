package com.iflytek.elpmobile.framework.utils.analytics.tracker;

// Written from its callers.
public class EventLogger {



    public static void onValuePropagandaClick(android.content.Context arg0) {
    }

    public static void onVipFeatureClick(android.content.Context arg0, java.lang.String arg1) {
    }

    public static void onVipPackageClick(android.content.Context arg0, Object arg1, java.lang.String arg2) {
    }
}
