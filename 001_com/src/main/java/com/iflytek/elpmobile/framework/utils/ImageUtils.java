package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ImageUtils {

    public static com.nostra13.universalimageloader.core.DisplayImageOptions createOptions(int arg0) {
        return null;
    }

    public static com.nostra13.universalimageloader.core.DisplayImageOptions createOptions(int arg0, boolean arg1, boolean arg2) {
        return null;
    }

    public static android.graphics.Bitmap decodeSampledBitmap(java.lang.String arg0, int arg1, int arg2) {
        return null;
    }

    public static android.graphics.Bitmap scaleBitmap(android.graphics.Bitmap arg0, int arg1, int arg2) {
        return null;
    }

    public static String getImagePath(com.iflytek.elpmobile.study.activity.SharedStudyActivity arg0, android.content.Intent arg1) {
        return null;
    }



    public static int getRotateDegree(java.lang.String arg0) {
        return 0;
    }

    public static Object rotateBitmap(int arg0, android.graphics.Bitmap arg1) {
        return null;
    }

    public static void copyFile(Object arg0, java.lang.String arg1) {
    }

    public static void saveBitmap(java.lang.Object arg0, java.lang.String arg1) {
    }
}
