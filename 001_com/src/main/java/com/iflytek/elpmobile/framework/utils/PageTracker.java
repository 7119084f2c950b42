package com.iflytek.elpmobile.framework.utils;

/** Analytics events of the pages: each goes to AnalyticsEvents (analytics SDK and app log). */
public class PageTracker {

    public static void pageResumed(Object arg0, java.lang.String arg1) {
        com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("PageTracker.pageResumed", arg0, arg1);
    }

    public static void pagePaused(Object arg0, java.lang.String arg1) {
        com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("PageTracker.pagePaused", arg0, arg1);
    }
}
