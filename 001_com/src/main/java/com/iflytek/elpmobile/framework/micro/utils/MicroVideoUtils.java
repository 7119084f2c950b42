package com.iflytek.elpmobile.framework.micro.utils;

// Written from its callers.
public class MicroVideoUtils {

    public static void playVideo(android.content.Context arg0, java.lang.String arg1, java.lang.String arg2) {
    }
}
