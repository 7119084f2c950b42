package com.iflytek.elpmobile.framework.analytics;

import java.util.Map;

/**
 * Reports a page's user events (module, event code, extras) through the app's action log
 * (LogInfoClient), as EventTracker does.
 */
public class Analytics {

    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void onEvent(String module, String opCode, Map<String, String> extras) {
        LogInfoClient.getInstance().report(module, opCode, extras);
    }
}
