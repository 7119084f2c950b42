package com.iflytek.elpmobile.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.iflytek.elpmobile.framework.core.AppContext;

/**
 * Pictures for posts: picking (request code 200) or taking (201) them, reading them at a size the
 * screen can show, and keeping a copy in the app's cache folder. See BitmapSupport.
 */
public class BitmapUtils {

    private static final int MAX_SIDE = 1280;

    public static void pickImages(Activity activity, int maxCount) {
        BitmapSupport.pickImage(activity);
    }

    public static void takePhoto(Activity activity, String path) {
        BitmapSupport.takePhoto(activity, path);
    }

    public static void takePicture(Activity activity, String path) {
        BitmapSupport.takePhoto(activity, path);
    }

    /** Reads the picture (at most 1280 px a side) and keeps it as fileName in the cache folder; null on failure. */
    public static Bitmap saveImageFromUri(Context context, Uri uri, String fileName) {
        Bitmap bitmap = BitmapSupport.decodeUri(context, uri, MAX_SIDE, MAX_SIDE);
        if (bitmap == null || !BitmapSupport.save(bitmap, AppContext.getCacheDirPath() + fileName, null)) {
            return null;
        }
        return bitmap;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return BitmapSupport.realPath(context, uri);
    }

    /** The picture at path, shrunk until it takes at most maxBytes (2 bytes a pixel). */
    public static Bitmap loadCompressedBitmap(String path, long maxBytes) {
        android.graphics.BitmapFactory.Options options = BitmapSupport.bounds(path);
        int sample = 1;
        while (maxBytes > 0 && (long) (options.outWidth / sample) * (options.outHeight / sample) * 2 > maxBytes) {
            sample *= 2;
        }
        return BitmapSupport.decodeFile(path, options.outWidth / sample, options.outHeight / sample);
    }

    public static Bitmap decodeBitmap(Context context, Uri uri) {
        return BitmapSupport.decodeUri(context, uri, BitmapSupport.screenWidth(context), BitmapSupport.screenHeight(context));
    }

    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        return BitmapSupport.decodeUri(context, uri, reqWidth, reqHeight);
    }
}
