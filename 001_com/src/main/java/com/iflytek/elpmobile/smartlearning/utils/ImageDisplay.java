package com.iflytek.elpmobile.smartlearning.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The image loader's call with a picture shown while loading and one on failure (bitmaps) and an
 * empty-address picture (a drawable id, or -1 for none), memory and disk cached.
 */
public final class ImageDisplay {

    private ImageDisplay() {
    }

    public static void displayImage(String uri, ImageView view, int emptyResId, Bitmap loading, Bitmap failed) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (loading != null) {
            builder.showImageOnLoading(new BitmapDrawable(view.getResources(), loading));
        }
        if (failed != null) {
            builder.showImageOnFail(new BitmapDrawable(view.getResources(), failed));
        }
        if (emptyResId > 0) {
            builder.showImageForEmptyUri(emptyResId);
        } else if (failed != null) {
            builder.showImageForEmptyUri(new BitmapDrawable(view.getResources(), failed));
        }
        ImageLoader.getInstance().displayImage(uri, view, builder.build());
    }
}
