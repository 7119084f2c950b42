package com.iflytek.elpmobile.pocket.ui.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads pictures of the course pages into image views.
 */
public class PocketImageUtils {

    /** Shows the picture at url in view; placeholderRes stands in while loading and on failure. */
    public static void displayImage(ImageView view, String url, int placeholderRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
