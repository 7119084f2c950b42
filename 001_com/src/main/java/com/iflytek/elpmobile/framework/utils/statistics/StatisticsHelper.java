package com.iflytek.elpmobile.framework.utils.statistics;

/** Analytics events of the pages: each goes to AnalyticsEvents (analytics SDK and app log). */
public class StatisticsHelper {

    public static class PageEvents {

        public static void reportPageOpen(android.content.Context arg0) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("PageEvents.reportPageOpen", arg0);
        }

        public static void reportPageBack(android.content.Context arg0) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("PageEvents.reportPageBack", arg0);
        }

        public static void reportPageOpen(android.support.v4.app.FragmentActivity arg0) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("PageEvents.reportPageOpen", arg0);
        }
    }
    public static final class EventReporter {
        public static void reportEvent(android.content.Context context, String event) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("EventReporter.reportEvent", context, event);
        }
    }
    public static final class sessionTracker {
        public static void onCollectOpen(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("sessionTracker.onCollectOpen", args);
        }
    }
    public static final class eventReporter {
        public static void onPkResult(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("eventReporter.onPkResult", args);
        }
        public static void onShareClick(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("eventReporter.onShareClick", args);
        }
    }
}
