package com.iflytek.elpmobile.smartlearning.utils;

public class ImageOptionsHelper {
    public static DisplayImageOptions getOptions(int arg0, boolean arg1) {
        return null;
    }

    public static DisplayImageOptions buildDisplayOptions(int arg0, boolean arg1) {
        return null;
    }
}
