package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Photos for the pages: the album (request code 200) and the camera (201), and reading the picture
 * at screen size (or a given size), turned upright by its EXIF data. See BitmapSupport.
 */
public class PhotoUtils {

    public static void openCamera(Context context, String path) {
        BitmapSupport.takePhoto(context, path);
    }

    /** The system picker offers one picture at a time, whatever maxCount. */
    public static void openAlbum(Context context, int maxCount) {
        BitmapSupport.pickImage(context);
    }

    public static Bitmap loadBitmap(Context context, Uri uri) {
        return loadBitmapScaled(context, uri, BitmapSupport.screenWidth(context), BitmapSupport.screenHeight(context));
    }

    public static Bitmap loadBitmapSafe(Context context, Uri uri) {
        return loadBitmap(context, uri);
    }

    public static Bitmap loadBitmapFromPath(Context context, String path) {
        Bitmap bitmap = BitmapSupport.decodeFile(path, BitmapSupport.screenWidth(context), BitmapSupport.screenHeight(context));
        return BitmapSupport.rotate(bitmap, BitmapSupport.exifDegree(path));
    }

    public static Bitmap loadBitmapScaled(Context context, Uri uri, int reqWidth, int reqHeight) {
        Bitmap bitmap = BitmapSupport.decodeUri(context, uri, reqWidth, reqHeight);
        String path = BitmapSupport.realPath(context, uri);
        return path == null ? bitmap : BitmapSupport.rotate(bitmap, BitmapSupport.exifDegree(path));
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        return BitmapSupport.realPath(context, uri);
    }
}
