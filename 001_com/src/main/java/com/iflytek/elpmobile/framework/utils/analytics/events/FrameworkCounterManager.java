package com.iflytek.elpmobile.framework.utils.analytics.events;

// Written from its callers.
public class FrameworkCounterManager {

    public static void onPocketGuideShown(android.content.Context arg0) {
    }
}
