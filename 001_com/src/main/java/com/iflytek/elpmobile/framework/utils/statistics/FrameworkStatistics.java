package com.iflytek.elpmobile.framework.utils.statistics;

/** Analytics events of the pages: each goes to AnalyticsEvents (analytics SDK and app log). */
public class FrameworkStatistics {
    public static final class ExamEvents {
        public static void onFeedback(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("ExamEvents.onFeedback", args);
        }
        public static void onPriorityScoreClick(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("ExamEvents.onPriorityScoreClick", args);
        }
    }
    public static final class PayEvents {
        public static void onVipIntroduceClick(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("PayEvents.onVipIntroduceClick", args);
        }
    }
    public static final class ReportEvents {
        public static void onPocketContentClick(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("ReportEvents.onPocketContentClick", args);
        }
        public static void onPocketJoinClick(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("ReportEvents.onPocketJoinClick", args);
        }
        public static void onTopicIndexClick(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("ReportEvents.onTopicIndexClick", args);
        }
    }
}
