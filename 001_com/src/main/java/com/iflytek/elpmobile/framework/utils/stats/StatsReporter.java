package com.iflytek.elpmobile.framework.utils.stats;

/** Analytics events of the pages: each goes to AnalyticsEvents (analytics SDK and app log). */
public class StatsReporter {
    public static final class AppealEvents {
        public static void reportApplyDialogShown(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("AppealEvents.reportApplyDialogShown", args);
        }
    }
}
