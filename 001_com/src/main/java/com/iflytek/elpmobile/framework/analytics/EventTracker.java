package com.iflytek.elpmobile.framework.analytics;

import java.util.Map;

/**
 * Reports a page's user events (module, event id, extras) through the app's action log
 * (LogInfoClient).
 */
public class EventTracker {

    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void trackEvent(String module, String eventId, Map<String, String> extras) {
        LogInfoClient.getInstance().report(module, eventId, extras);
    }
}
