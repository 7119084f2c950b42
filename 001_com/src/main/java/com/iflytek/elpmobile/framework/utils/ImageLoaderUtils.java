package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ImageLoaderUtils {

    public static void init(com.iflytek.elpmobile.framework.core.BaseApplication arg0, java.lang.String arg1) {
    }
}
