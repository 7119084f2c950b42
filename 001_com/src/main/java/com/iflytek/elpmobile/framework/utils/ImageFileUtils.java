package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ImageFileUtils {

    public static android.graphics.BitmapFactory.Options getImageOptions(java.lang.String arg0) {
        return null;
    }

    public static android.graphics.Bitmap decodeScaled(java.lang.String arg0, int arg1) {
        return null;
    }

    public static android.graphics.Bitmap decodeThumbnail(java.lang.String arg0, int arg1, int arg2) {
        return null;
    }

    public static Object loadBitmap(java.lang.String arg0) {
        return null;
    }

    public static android.graphics.Bitmap decodeBitmap(java.lang.Object arg0) {
        return null;
    }

    public static void saveBitmap(android.graphics.Bitmap arg0, java.lang.String arg1) {
    }

    public static int computeSampleSize(int arg0, int arg1, int arg2, int arg3) {
        return 0;
    }

    public static int getSampleSize(java.lang.String arg0, int arg1, int arg2) {
        return 0;
    }
}
