package com.iflytek.elpmobile.framework.utils.analytics.events;

/** Analytics events of the pages: each goes to AnalyticsEvents (analytics SDK and app log). */
public class FrameworkCounterManager {

    public static void onPocketGuideShown(android.content.Context arg0) {
        com.iflytek.elpmobile.framework.analytics.AnalyticsEvents.event("FrameworkCounterManager.onPocketGuideShown", arg0);
    }
}
