package com.iflytek.elpmobile.smartlearning.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loader options with one placeholder picture and the memory cache switch; pictures are always kept on
 * disk (as the banners' options are). ImageOptionsFactory builds them.
 */
public class ImageOptionsHelper {
    public static DisplayImageOptions getOptions(int placeholder, boolean cacheInMemory) {
        return ImageOptionsFactory.create(placeholder, cacheInMemory, true);
    }

    public static DisplayImageOptions buildDisplayOptions(int placeholder, boolean cacheInMemory) {
        return getOptions(placeholder, cacheInMemory);
    }
}
