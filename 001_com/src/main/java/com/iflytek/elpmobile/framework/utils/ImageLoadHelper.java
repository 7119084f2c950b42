package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ImageLoadHelper {

    public static void displayImage(@64 arg0, android.widget.ImageView arg1, com.nostra13.universalimageloader.core.DisplayImageOptions arg2, com.iflytek.elpmobile.study.common.study.view.HomeworkAddPicView arg3) {
    }

    public static void displayImage(java.lang.String arg0, android.widget.ImageView arg1, com.nostra13.universalimageloader.core.DisplayImageOptions arg2, com.iflytek.elpmobile.study.common.study.view.HomeworkAddPicView arg3) {
    }

    public static Object buildOptions(int arg0, boolean arg1, boolean arg2) {
        return null;
    }
}
