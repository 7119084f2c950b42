package com.iflytek.elpmobile.framework.camare;

import com.iflytek.elpmobile.framework.core.AppInfo;

/**
 * How NativeUtils compresses photos: the default parameters (compress files over 200 KB, to at
 * most 1280 x 960) and the folder the compressed pictures go to (the app's temp folder).
 */
public class JPEGConfiguration {

    public static final String PIC_PATH = AppInfo.getAppTempPath();

    public PhotoParams defaultParams;

    public static JPEGConfiguration createDefaultJPEGConfiguration() {
        JPEGConfiguration configuration = new JPEGConfiguration();
        configuration.defaultParams = new PhotoParams.PhotoParamsBuilder()
                .setMinSize(200)
                .setCompressEnabled(true)
                .setHeight(1280)
                .setWidth(960)
                .build();
        return configuration;
    }
}
