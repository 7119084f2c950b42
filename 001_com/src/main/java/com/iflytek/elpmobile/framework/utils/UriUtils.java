package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class UriUtils {

    public static String getRealPath(android.support.v4.app.FragmentActivity arg0, android.net.Uri arg1) {
        return null;
    }

    public static android.net.Uri getUri(android.content.Context arg0, java.lang.String arg1) {
        return null;
    }
}
