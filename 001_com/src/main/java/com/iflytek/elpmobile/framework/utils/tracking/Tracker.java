package com.iflytek.elpmobile.framework.utils.tracking;

// Written from its callers.
public class Tracker {

    public static final Object replyEvents = null;
}
