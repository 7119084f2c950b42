/*
 * Builds Universal Image Loader display options, one factory per kind of community image. Every
 * factory turns on memory and disk caching and follows EXIF orientation. Each decodes to RGB_565,
 * which uses two bytes per pixel and has no alpha, so transparent areas are not kept. Each shows a
 * single drawable while loading, for an empty URI and on failure. The factories differ only in
 * that drawable, and every call builds a new options object.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.core;

import android.graphics.Bitmap;

import com.iflytek.elpmobile.smartlearning.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayOptions {

    /**
     * community_img_default fills all three placeholder slots here, so changing it changes the
     * loading, empty and failed images together.
     */
    public static DisplayImageOptions defaultImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.community_img_default)
                .showImageOnFail(R.drawable.community_img_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.community_img_default)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }
    /**
     * Same settings as defaultImageOptions, with bg_operation_pop_up as the placeholder for all
     * three states.
     */
    public static DisplayImageOptions popUpOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.bg_operation_pop_up)
                .showImageOnFail(R.drawable.bg_operation_pop_up)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.bg_operation_pop_up)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    /**
     * community_default_icon is the placeholder for loading, empty URI and failure alike.
     */
    public static DisplayImageOptions defaultIconOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.community_default_icon)
                .showImageOnFail(R.drawable.community_default_icon)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.community_default_icon)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    /**
     * Identical to the other factories apart from banner_default as the placeholder.
     */
    public static DisplayImageOptions bannerOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.banner_default)
                .showImageOnFail(R.drawable.banner_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.banner_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    /**
     * hot_thread_left_default is the placeholder in all three states.
     */
    public static DisplayImageOptions hotThreadLeftOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.hot_thread_left_default)
                .showImageOnFail(R.drawable.hot_thread_left_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.hot_thread_left_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    /**
     * hot_thread_bottom1_default is the placeholder in all three states.
     */
    public static DisplayImageOptions hotThreadBottom1Options() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.hot_thread_bottom1_default)
                .showImageOnFail(R.drawable.hot_thread_bottom1_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.hot_thread_bottom1_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    /**
     * hot_thread_bottom3_default is the placeholder in all three states.
     */
    public static DisplayImageOptions hotThreadBottom3Options() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.hot_thread_bottom3_default)
                .showImageOnFail(R.drawable.hot_thread_bottom3_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.hot_thread_bottom3_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

}
