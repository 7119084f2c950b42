package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class BitmapUtils {

    public static void pickImages(android.app.Activity arg0, int arg1) {
    }

    public static android.graphics.Bitmap saveImageFromUri(android.content.Context arg0, android.net.Uri arg1, java.lang.String arg2) {
        return null;
    }

    public static String getPathFromUri(android.content.Context arg0, android.net.Uri arg1) {
        return null;
    }

    public static android.graphics.Bitmap loadCompressedBitmap(java.lang.String arg0, long arg1) {
        return null;
    }

    public static void takePhoto(android.app.Activity arg0, java.lang.String arg1) {
    }

    public static android.graphics.Bitmap decodeBitmap(android.content.Context arg0, android.net.Uri arg1) {
        return null;
    }

    public static android.graphics.Bitmap decodeSampledBitmap(android.content.Context arg0, android.net.Uri arg1, int arg2, int arg3) {
        return null;
    }

    public static void takePicture(android.app.Activity arg0, java.lang.String arg1) {
    }
}
