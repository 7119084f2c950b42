package com.iflytek.elpmobile.smartlearning.common.cache;

public class CacheDirUtils {
    public static Object getAvatarPath() {
        return null;
    }
}
