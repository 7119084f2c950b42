package com.iflytek.elpmobile.framework.analytics;

import java.util.Map;

/**
 * Reports a page's user events (module, event code, extras) through the app's action log
 * (LogInfoClient), as EventTracker does.
 */
public class AnalyticsLogger {

    private static final AnalyticsLogger instance = new AnalyticsLogger();

    public static AnalyticsLogger getInstance() {
        return instance;
    }

    public void logEvent(String module, String opCode, Map<String, String> extras) {
        LogInfoClient.getInstance().report(module, opCode, extras);
    }
}
