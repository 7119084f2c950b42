package com.iflytek.elpmobile.smartlearning.utils;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.io.File;

/** The app's own file folders. */
public class FilePathUtils {
    /** Makes the temporary folder (where a picture to share is written) when it is missing. */
    public static void prepare() {
        new File(AppInfo.getAppTempPath()).mkdirs();
    }

    /** The folder of saved avatar pictures (one file a user, named by the user). */
    public static String getAvatarPath() {
        String path = AppInfo.getAppTempPath() + "avatar" + File.separator;
        new File(path).mkdirs();
        return path;
    }
}
