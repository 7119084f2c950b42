package com.iflytek.elpmobile.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Picture files: their size, decoding at a reduced size, saving. See BitmapSupport.
 */
public class ImageFileUtils {

    private static final int MAX_SIDE = 1280;

    /** The picture's size (outWidth / outHeight), without decoding it. */
    public static BitmapFactory.Options getImageOptions(String path) {
        return BitmapSupport.bounds(path);
    }

    /** The shrink factor for a width x height picture to cover reqWidth x reqHeight. */
    public static int computeSampleSize(int width, int height, int reqWidth, int reqHeight) {
        return BitmapSupport.sampleSize(width, height, reqWidth, reqHeight);
    }

    public static int getSampleSize(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = BitmapSupport.bounds(path);
        return BitmapSupport.sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

    /** The picture decoded at 1/sampleSize of its size. */
    public static Bitmap decodeScaled(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeThumbnail(String path, int width, int height) {
        return BitmapSupport.decodeFile(path, width, height);
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapSupport.decodeFile(path, MAX_SIDE, MAX_SIDE);
    }

    public static Bitmap decodeBitmap(Object path) {
        return path == null ? null : loadBitmap(path.toString());
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        BitmapSupport.save(bitmap, path, null);
    }
}
