package com.iflytek.elpmobile.smartlearning.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptionsFactory {
    public static DisplayImageOptions create(int arg0, boolean arg1, boolean arg2) {
        return null;
    }

    public static DisplayImageOptions createDisplayOptions(int arg0, boolean arg1, boolean arg2) {
        return null;
    }

    public static DisplayImageOptions createOptions(int arg0, boolean arg1, boolean arg2) {
        return null;
    }

    public static Object buildOptions(int arg0, boolean arg1, boolean arg2) {
        return null;
    }
}
