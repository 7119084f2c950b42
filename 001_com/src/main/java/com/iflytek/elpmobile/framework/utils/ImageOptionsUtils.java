package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ImageOptionsUtils {

    public static com.nostra13.universalimageloader.core.DisplayImageOptions buildOptions(int arg0) {
        return null;
    }

    public static com.nostra13.universalimageloader.core.DisplayImageOptions createOptions(int arg0, boolean arg1, boolean arg2) {
        return null;
    }
}
