package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** File paths and addresses of pictures (see BitmapSupport). */
public class UriUtils {

    public static String getRealPath(Context context, Uri uri) {
        return BitmapSupport.realPath(context, uri);
    }

    public static Uri getUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }
}
