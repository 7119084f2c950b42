package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class PhotoUtils {

    public static android.graphics.Bitmap loadBitmap(android.content.Context arg0, android.net.Uri arg1) {
        return null;
    }


    public static void openCamera(android.support.v4.app.FragmentActivity arg0, java.lang.String arg1) {
    }

    public static android.graphics.Bitmap loadBitmapSafe(com.iflytek.elpmobile.pocket.ui.PocketSunPhotoActivity arg0, android.net.Uri arg1) {
        return null;
    }


    public static android.graphics.Bitmap loadBitmapFromPath(com.iflytek.elpmobile.pocket.ui.PocketSunPhotoActivity arg0, java.lang.String arg1) {
        return null;
    }


    public static android.graphics.Bitmap loadBitmapScaled(com.iflytek.elpmobile.correcting.ui.activity.CorrectionPhotoActivity arg0, android.net.Uri arg1, int arg2, int arg3) {
        return null;
    }


    public static void openAlbum(android.content.Context arg0, int arg1) {
    }

    public static String getRealPathFromUri(android.content.Context arg0, android.net.Uri arg1) {
        return null;
    }
}
