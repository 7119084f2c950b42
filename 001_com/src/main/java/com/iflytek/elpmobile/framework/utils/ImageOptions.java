package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ImageOptions {

    public static void displayImage(java.lang.String arg0, android.widget.ImageView arg1, com.nostra13.universalimageloader.core.DisplayImageOptions arg2, com.iflytek.elpmobile.assignment.ui.study.view.HomeworkAddPicView arg3) {
    }

    public static Object createDisplayOptions(int arg0) {
        return null;
    }
}
