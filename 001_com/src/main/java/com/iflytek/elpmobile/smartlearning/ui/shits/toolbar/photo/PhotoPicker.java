package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.iflytek.elpmobile.framework.utils.BitmapUtils;

/** Reads a chosen or taken picture, shrunk to at most about 1280 pixels a side. */
public class PhotoPicker {

    private static final long MAX_BYTES = 1280L * 1280 * 2;

    /** The picture behind a picker's content address; null when it cannot be read. */
    public static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        return BitmapUtils.decodeSampledBitmap(context, uri, 1280, 1280);
    }

    /** The picture in a file; null when it cannot be read. */
    public static Bitmap loadBitmapFromPath(String path) {
        return path == null ? null : BitmapUtils.loadCompressedBitmap(path, MAX_BYTES);
    }
}
