package com.iflytek.elpmobile.framework.utils.analytics;

/** Analytics events of the pages: each goes to AnalyticsEvents (analytics SDK and app log). */
public class PaperEventLogger {
    public static final class VideoEvents {
        public static void onVideoPlayClick(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("VideoEvents.onVideoPlayClick", args);
        }
        public static void onVideoTutorialShow(Object... args) {
            com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("VideoEvents.onVideoTutorialShow", args);
        }
    }
}
