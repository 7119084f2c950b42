package com.iflytek.elpmobile.framework.utils.analytics;

// Written from its callers.
public class ToastHelper {

    public static final Object eventLogger = null;
}
