package com.iflytek.elpmobile.smartlearning.download.util;

import java.io.File;

public class StorageUtils {
    public static boolean isSdCardMounted() {
        return false;
    }

    public static boolean isSdCardWritable() {
        return false;
    }

    public static boolean hasEnoughSpace() {
        return false;
    }

    public static void deleteFile(File arg0) {
    }
}
