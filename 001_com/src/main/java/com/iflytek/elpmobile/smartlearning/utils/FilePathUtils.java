package com.iflytek.elpmobile.smartlearning.utils;

public class FilePathUtils {
    public static void prepare() {
    }

    public static String getAvatarPath() {
        return null;
    }
}
