package com.iflytek.elpmobile.framework.utils;

import android.graphics.Bitmap;

/** Saves a bitmap to a file in the given format (see BitmapSupport). */
public class BitmapHelper {

    public static void saveBitmapFormat(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        BitmapSupport.save(bitmap, path, format);
    }
}
