package com.iflytek.elpmobile.framework.utils;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.io.File;

/**
 * 应用在存储上的各个目录（都在 AppInfo 的应用目录之下），取用时确保目录存在。
 */
public final class AppDirs {

    private AppDirs() {
    }

    private static String dir(String name) {
        File dir = new File(AppInfo.APP_PATH, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getImageDir() {
        return dir("image");
    }

    public static String getSaveImagesDir() {
        return dir("saveImages");
    }

    public static String getErrNoteImagesDir() {
        return dir("errNoteImages");
    }

    public static String getTempDir() {
        return dir("temp");
    }
}
