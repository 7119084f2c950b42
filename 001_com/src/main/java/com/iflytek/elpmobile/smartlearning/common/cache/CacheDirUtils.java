package com.iflytek.elpmobile.smartlearning.common.cache;

public class CacheDirUtils {
    public static String getAvatarPath() {
        return null;
    }
}
