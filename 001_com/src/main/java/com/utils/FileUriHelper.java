package com.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 文件的 Uri：对外分享的文件（Android 7.0 起）须经 MyFileProviderX 生成 content:// 地址
 */
public class FileUriHelper {

    /** MyFileProviderX 在清单中的 authorities 为 "包名 + AUTHORITY_SUFFIX" */
    public static final String AUTHORITY_SUFFIX = ".fileproviderx";

    /**
     * 经 MyFileProviderX 生成的 content:// 地址
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
    }

    /**
     * Android 7.0 起为 content:// 地址，之前为 file:// 地址
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getUriForFile(context, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * file:// 地址（用于本应用内部，如通知媒体库扫描）
     */
    public static Uri getFileUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
