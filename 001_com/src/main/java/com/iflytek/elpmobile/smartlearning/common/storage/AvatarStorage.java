package com.iflytek.elpmobile.smartlearning.common.storage;

public class AvatarStorage {
    public static Object getAvatarPath() {
        return null;
    }
}
