package com.iflytek.elpmobile.framework.utils.analytics.tracker;

/** Analytics events of the pages: each goes to AnalyticsEvents (analytics SDK and app log). */
public class EventLogger {



    public static void onValuePropagandaClick(android.content.Context arg0) {
        com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("EventLogger.onValuePropagandaClick", arg0);
    }

    public static void onVipFeatureClick(android.content.Context arg0, java.lang.String arg1) {
        com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("EventLogger.onVipFeatureClick", arg0, arg1);
    }

    public static void onVipPackageClick(android.content.Context arg0, Object arg1, java.lang.String arg2) {
        com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("EventLogger.onVipPackageClick", arg0, arg1, arg2);
    }
}
