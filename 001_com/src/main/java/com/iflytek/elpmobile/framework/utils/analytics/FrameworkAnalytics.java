package com.iflytek.elpmobile.framework.utils.analytics;

/** Analytics events of the pages: each goes to AnalyticsEvents (analytics SDK and app log). */
public class FrameworkAnalytics {

    public static class VipStatistics {

        public static void recordVipClick(android.support.v4.app.FragmentActivity arg0, java.lang.String arg1) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("VipStatistics.recordVipClick", arg0, arg1);
        }
    }
    public static final class PrepareExamEvents {
        public static void onSortClick(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("PrepareExamEvents.onSortClick", args);
        }
    }
}
