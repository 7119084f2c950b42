package com.iflytek.elpmobile.smartlearning.download.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/** The external storage the downloads go to: mounted, writable, with room (at least 10 MB). */
public class StorageUtils {

    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardWritable() {
        File dir = Environment.getExternalStorageDirectory();
        return isSdCardMounted() && dir != null && dir.canWrite();
    }

    public static boolean hasEnoughSpace() {
        return getAvailableBytes() >= MIN_FREE_BYTES;
    }

    /** Free bytes on the external storage, 0 when it can't be read. */
    public static long getAvailableBytes() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
