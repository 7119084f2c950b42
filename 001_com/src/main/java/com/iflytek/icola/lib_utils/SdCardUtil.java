package com.iflytek.icola.lib_utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 外部存储路径与剩余空间
 */
public class SdCardUtil {

    public static String getNormalSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 外部存储已挂载且剩余空间不少于 size 字节
     */
    public static boolean canWriteData(long size) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        File path = Environment.getExternalStorageDirectory();
        try {
            StatFs stat = new StatFs(path.getPath());
            return stat.getAvailableBytes() >= size;
        } catch (IllegalArgumentException e) {
            return path.getUsableSpace() >= size;
        }
    }
}
