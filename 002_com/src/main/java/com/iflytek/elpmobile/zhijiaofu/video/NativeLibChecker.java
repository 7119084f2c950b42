/*
 * Decides whether a directory's armeabi-v7a subfolder holds every required ijkplayer library. It
 * lists the folder, sorts the names and looks up each required name, logging the first one
 * missing. Only names are checked, not file contents.
 */
package com.iflytek.elpmobile.zhijiaofu.video;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用于检查下载的native库是否可用，例如是否存在缺失的必需库。
 */
public class NativeLibChecker {
    /**
     * Static and overwritten by each verifyLibs call, then read back through getLibDir.
     */
    private static String libDir;
    /**
     * 必需的库
     */
    private static final String[] REQUIRED_LIBS =
            new String[] {"libijkffmpeg.so","libijksdl.so","libijkplayer.so"};

    public static boolean verifyLibs(String dir) {
        boolean flag = false;
        libDir = dir + "/armeabi-v7a";
        File libDirFile = new File(getLibDir());
        if (libDirFile.exists() && libDirFile.isDirectory()) {
            String[] libFiles = libDirFile.list();
            // File.list() returns null on an I/O error, and that case counts as a failed check.
            if (libFiles == null) {
                return flag;
            }
            // The sort is needed because binarySearch requires a sorted array.
            Arrays.sort(libFiles);
            for (String required : buildRequiredList()) {
                // A negative result means the name is absent, so the check returns false at the
                // first missing library.
                if (Arrays.binarySearch(libFiles, required) < 0) {
                    Log.e(NativeLibChecker.class.getSimpleName(), String.format("Native libs %s not exists!", required));
                    return flag;
                }
            }
            flag = true;
            return flag;
        }
        return flag;
    }

    private static String getLibDir() {
        return libDir;
    }

    private static List<String> buildRequiredList() {
        final List<String> result = new ArrayList<String>();
        // Only one array is wrapped, so the result lists REQUIRED_LIBS in its own order.
        final String[][] allLibs = new String[][] {REQUIRED_LIBS};
        if (allLibs != null) {
            for (final String[] libs : allLibs) {
                for (String lib : libs) {
                    result.add(lib);
                }
            }
        }
        return result;
    }
}
