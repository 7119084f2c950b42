package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class UiHelper {

    public static class ToastHelper {
    }

    public static class ToastHelper {
    }
}
