package com.iflytek.elpmobile.framework.utils.analytics;

// Written from its callers.
public class UiHelper {

    public static final Object ToastHelper = null;
}
