package com.iflytek.elpmobile.framework.utils;

import android.text.TextUtils;

import java.io.File;

/** Local file helpers: existence, copying, deleting a folder with its content. */
public class LocalFileUtils {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean copyFile(String sourcePath, String destPath) {
        return exists(sourcePath) && BitmapSupport.copy(null, sourcePath, destPath);
    }

    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }
}
