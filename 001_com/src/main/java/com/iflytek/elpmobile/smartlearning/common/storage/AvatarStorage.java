package com.iflytek.elpmobile.smartlearning.common.storage;

public class AvatarStorage {
    public static String getAvatarPath() {
        return null;
    }
}
