package com.iflytek.elpmobile.framework.utils.analytics;

/** Analytics events of the pages: each goes to AnalyticsEvents (analytics SDK and app log). */
public class FrameworkTracker {
    public static final class PrepareExamEvents {
        public static void trackMoreKnowledgesClick(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("PrepareExamEvents.trackMoreKnowledgesClick", args);
        }
    }
}
