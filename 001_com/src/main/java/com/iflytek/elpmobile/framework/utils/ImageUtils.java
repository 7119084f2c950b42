package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image helpers of the study pages: display options (ImageLoader2), decoding, scaling, turning,
 * copying and saving pictures. See BitmapSupport.
 */
public class ImageUtils {

    public static DisplayImageOptions createOptions(int defaultRes) {
        return ImageLoader2.createOptions(defaultRes);
    }

    public static DisplayImageOptions createOptions(int defaultRes, boolean cacheInMemory, boolean cacheOnDisk) {
        return ImageLoader2.createOptions(defaultRes, cacheInMemory, cacheOnDisk);
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        return BitmapSupport.decodeFile(path, reqWidth, reqHeight);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return BitmapSupport.scale(bitmap, width, height);
    }

    /** The file of the picture a picker returned in data. */
    public static String getImagePath(Context context, Intent data) {
        return data == null ? null : BitmapSupport.realPath(context, data.getData());
    }

    public static int getRotateDegree(String path) {
        return BitmapSupport.exifDegree(path);
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        return BitmapSupport.rotate(bitmap, degree);
    }

    /** Copies a file path or a picture address (Uri) to destPath. */
    public static void copyFile(Object source, String destPath) {
        BitmapSupport.copy(com.iflytek.elpmobile.framework.core.AppContext.getContext(), source, destPath);
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        BitmapSupport.save(bitmap, path, null);
    }
}
