package com.iflytek.newclass.hwCommon.fileProvider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 作业模块的 FileProvider（清单中 authority 为 包名 + ".homework.fileprovider"）：
 * Android 7.0 起把本地文件交给其他应用时须用 content:// 地址，更早的系统仍用 file:// 地址
 */
public class HomeworkFileProvider extends FileProvider {

    private static final String AUTHORITY_SUFFIX = ".homework.fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
        }
        return Uri.fromFile(file);
    }
}
