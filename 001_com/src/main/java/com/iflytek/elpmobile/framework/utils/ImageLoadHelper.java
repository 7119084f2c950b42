package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ImageLoadHelper {



    public static Object buildOptions(int arg0, boolean arg1, boolean arg2) {
        return null;
    }

    public static void displayImage(Object arg0, android.widget.ImageView arg1, com.nostra13.universalimageloader.core.DisplayImageOptions arg2, com.iflytek.elpmobile.study.common.study.view.HomeworkAddPicView arg3) {
    }
}
