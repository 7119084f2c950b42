package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class BitmapHelper {

    public static void saveBitmapFormat(android.graphics.Bitmap arg0, java.lang.String arg1, android.graphics.Bitmap.CompressFormat arg2) {
    }
}
