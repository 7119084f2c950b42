package com.iflytek.elpmobile.framework.utils;

import com.iflytek.elpmobile.framework.analytics.AnalyticsEvents;

import java.util.HashMap;
import java.util.Map;

/**
 * Records a page field's value for the analytics: mark keeps the value the page started with,
 * commit reports the value it ended with (and the start value) to AnalyticsEvents.
 */
public class ValueRecorder {

    private static final Map<String, Integer> marks = new HashMap<>();

    public static synchronized void mark(String key, int value) {
        marks.put(key, value);
    }

    public static synchronized void commit(String key, int value) {
        Integer start = marks.remove(key);
        AnalyticsEvents.event("ValueRecorder." + key, start, value);
    }
}
