package com.iflytek.elpmobile.framework.utils.statistics;

/** Analytics events of the pages: each goes to AnalyticsEvents (analytics SDK and app log). */
public class EventLogs {
    public static final class PageEvents {
        public static void onHighestSubjectSelected(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("PageEvents.onHighestSubjectSelected", args);
        }
    }
    public static final class ButtonEvents {
        public static void onThreePlusXClick(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("ButtonEvents.onThreePlusXClick", args);
        }
    }
    public static final class ReportEvents {
        public static void onPrepareExamBannerClick(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("ReportEvents.onPrepareExamBannerClick", args);
        }
    }
}
