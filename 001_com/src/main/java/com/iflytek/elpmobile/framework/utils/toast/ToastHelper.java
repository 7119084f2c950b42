package com.iflytek.elpmobile.framework.utils.toast;

// Written from its callers.
public class ToastHelper {

    public static final Object Normal = null;

    public static final Object instance = null;

    public static final Object categoryStudy = null;
}
