/*
 * Answers questions about external storage and hands out directories for app files, cache and
 * downloads. Loading the class creates the download directory under AppInfo.APP_PATH. Path lookups
 * try the app's external cache directory, then a directory built by hand under
 * Android/data/<package>, then internal storage, but only when the caller passes fallback as true.
 * The cache lookup also requires write permission and mounted storage before it touches external
 * storage. Free space is measured on the external storage root and compared with a 10 MB floor.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.io.File;

/**
 * 本地存储相关方法
 * 统一管理应用目录
 */
public class StorageUtils {
    /**
     * Computed once at class load, so the paths built from it stay fixed for the life of the
     * process.
     */
    private static final String sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    private static final long minFreeSpace = 10 * 1024 * 1024; // 最少剩余空间（单位：字节）
    private static final String permissionWriteExternal = "android.permission.WRITE_EXTERNAL_STORAGE";

    public final static String downloadPath = AppInfo.APP_PATH + File.separator + "download" + File.separator; // 文件下载目录
    public final static String testDmPath = sdcardRoot + "testDM/";

    static {
        // 确保下载目录存在
        ensureDownloadDir();
    }

    /**
     * 确保下载相关目录存在
     */
    private static void ensureDownloadDir() {
        File downloadDir = new File(downloadPath);
        // The mkdirs result is not checked; if it fails, downloadPath names a missing directory
        // and no error is raised.
        if (!downloadDir.exists())
            downloadDir.mkdirs();
    }

    /**
     * 获取sd卡状态
     */
    public static String getStorageState() {
        return Environment.getExternalStorageState();
    }

    /**
     * sd卡是否挂载
     */
    /** The name the download pages use for getStorageState. */
    public static String getState() {
        return getStorageState();
    }

    /** The name the book shelf page uses for getStorageState. */
    public static String getExternalStorageState() {
        return getStorageState();
    }

    public static boolean isStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount or removed storage returns false.
        return android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 是否有写sd卡权限
     */
    public static boolean hasWritePermission(Context context) {
        return context.checkCallingOrSelfPermission(permissionWriteExternal) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取可用空间（单位：字节byte）
     */
    public static long getAvailableSize() {
        String path = null;
        long freeSpace = 0;

        path = Environment.getExternalStorageDirectory().toString();

        try {
            // StatFs throws IllegalArgumentException for an unusable path; that is caught and the
            // size stays 0, which isSpaceInsufficient then reports as too little space.
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();

            // Both factors are long, so the product is computed in 64 bits; for example, 4096-byte
            // blocks times 2560 free blocks gives 10485760 bytes.
            freeSpace = blockSize * availableBlocks;
        } catch (RuntimeException e) {
        }

        return freeSpace;
    }

    /**
     * 存储空间不足
     */
    public static boolean isSpaceInsufficient() {
        // The comparison is strict: exactly 10485760 bytes free counts as enough.
        return getAvailableSize() < minFreeSpace;
    }

    /**
     * 应用磁盘存储路径
     * 同getAppStoragePathOrFallback(context, false)
     */
    public static String getAppStoragePath(Context context) {
        return getAppStoragePathOrFallback(context, false);
    }

    /**
     * 应用磁盘存储路径
     *
     * @param fallback 如果外部存储不可用，是否返回context.getFilesDir().getAbsolutePath()
     */
    public static String getAppStoragePathOrFallback(Context context, boolean fallback) {
        String path = null;

        // A null context yields null whatever fallback is.
        if (context != null) {
            try {
                // getExternalCacheDir can return null when storage is unavailable; the exception
                // that follows is logged and the next source is tried. Unlike
                // getCachePathOrFallback, no write-permission check is made first.
                path = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                Logger.debug("storage", "getPathError:" + e.getMessage());
            }

            if (TextUtils.isEmpty(path)) {
                // The second choice builds Android/data/<package>/files by hand and is null if
                // that directory cannot be created.
                path = getAppDataSubDir(context, "files");
            }

            if (fallback && TextUtils.isEmpty(path)) {
                path = context.getFilesDir().getAbsolutePath();
            }
        }

        return path;
    }


    /**
     * 缓存路径
     * 同getCachePathOrFallback(context, false)
     */
    public static String getCachePath(Context context) {
        return getCachePathOrFallback(context, false);
    }

    /**
     * 缓存路径
     *
     * @param fallback 如果外部存储不可用，是否返回context.getCacheDir().getAbsolutePath()
     */
    public static String getCachePathOrFallback(Context context, boolean fallback) {
        String path = null;

        // Without write permission and mounted storage, external storage is not tried; only the
        // internal fallback may be used.
        if (context != null && isExternalWritable(context)) {
            try {
                path = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                Logger.debug("storage", "getPathError:" + e.getMessage());
            }

            if (TextUtils.isEmpty(path)) {
                path = getAppDataSubDir(context, "cache");
            }
        }

        // The internal cache directory is reached both when external storage is not writable and
        // when both external attempts came back empty.
        if (context != null && TextUtils.isEmpty(path) && fallback) {
            path = context.getCacheDir().getAbsolutePath();
        }

        return path;
    }

    /**
     * 获取应用目录下相应子目录的路径，目录不存在时创建
     *
     * @param subDir  子目录（files,cache等）
     * @return 创建失败时返回null
     */
    @Nullable
    private static String getAppDataSubDir(Context context, String subDir) {
        String subDirPath;
        // Built from the external storage root and the package name, giving
        // <root>/Android/data/<package>/cache for the subDir cache.
        File cacheDir = new File(new File(new File(Environment.getExternalStorageDirectory()
                , "Android"), "data"), context.getPackageName());

        File subDirFile = new File(cacheDir, subDir);
        // exists() is checked first so that an existing directory is accepted, since mkdirs
        // returns false for it.
        if (subDirFile.exists() || subDirFile.mkdirs()) {
            subDirPath = subDirFile.getAbsolutePath();
        } else {
            Logger.d("create appDir directory failed");
            return null;
        }

        return subDirPath;
    }

    /**
     * 外部存储是否可以写
     */
    private static boolean isExternalWritable(Context context) {
        return hasWritePermission(context) && isStorageMounted();
    }
}
