package com.iflytek.elpmobile.framework.utils.analytics;

/** Analytics events of the pages: each goes to AnalyticsEvents (analytics SDK and app log). */
public class PageStatistics {
    public static final class PageEvents {
        public static void reportPageName(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("PageEvents.reportPageName", args);
        }
    }
}
