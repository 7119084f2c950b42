package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ImageLoadUtils {

    public static void setBackground(android.content.Context arg0, android.view.View arg1, int arg2) {
    }
}
