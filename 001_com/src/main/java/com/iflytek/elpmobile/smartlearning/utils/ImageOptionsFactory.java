package com.iflytek.elpmobile.smartlearning.utils;

import com.iflytek.elpmobile.framework.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loader options with one placeholder picture (loading, empty address and failure) and the
 * two cache switches (memory, disk); see the framework's ImageUtils.createOptions.
 */
public class ImageOptionsFactory {
    public static DisplayImageOptions create(int placeholder, boolean cacheInMemory, boolean cacheOnDisk) {
        return ImageUtils.createOptions(placeholder, cacheInMemory, cacheOnDisk);
    }

    public static DisplayImageOptions createDisplayOptions(int placeholder, boolean cacheInMemory, boolean cacheOnDisk) {
        return create(placeholder, cacheInMemory, cacheOnDisk);
    }

    public static DisplayImageOptions createOptions(int placeholder, boolean cacheInMemory, boolean cacheOnDisk) {
        return create(placeholder, cacheInMemory, cacheOnDisk);
    }

    public static DisplayImageOptions buildOptions(int placeholder, boolean cacheInMemory, boolean cacheOnDisk) {
        return create(placeholder, cacheInMemory, cacheOnDisk);
    }
}
