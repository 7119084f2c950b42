package com.iflytek.elpmobile.framework.utils;

/** Analytics events of the pages: each goes to AnalyticsEvents (analytics SDK and app log). */
public class EventUtils {

    public static void begin(java.lang.String arg0, int arg1) {
        com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("EventUtils.begin", arg0, arg1);
    }

    public static void end(java.lang.String arg0, int arg1) {
        com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("EventUtils.end", arg0, arg1);
    }
}
