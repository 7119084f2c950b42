package com.iflytek.elpmobile.smartlearning.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptionsHelper {
    public static DisplayImageOptions getOptions(int arg0, boolean arg1) {
        return null;
    }

    public static DisplayImageOptions buildDisplayOptions(int arg0, boolean arg1) {
        return null;
    }
}
