package com.iflytek.elpmobile.framework.utils.analytics;

// Written from its callers.
public class EventLogger {

    public static final Object PracticeEvents = null;

    public static final Object KnowledgePassEvents = null;
}
