package com.iflytek.elpmobile.framework.utils.stats;

/** Analytics events of the pages: each goes to AnalyticsEvents (analytics SDK and app log). */
public class StatsEvents {
    public static final class PageEvents {
        public static void reportPageParamEvent(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("PageEvents.reportPageParamEvent", args);
        }
    }
}
