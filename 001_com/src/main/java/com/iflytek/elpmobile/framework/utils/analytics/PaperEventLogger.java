package com.iflytek.elpmobile.framework.utils.analytics;

// Written from its callers.
public class PaperEventLogger {

    public static final Object VideoEvents = null;
}
