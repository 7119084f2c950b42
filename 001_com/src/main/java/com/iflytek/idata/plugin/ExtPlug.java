package com.iflytek.idata.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * 扩展插件（原生库）检查
 */
public class ExtPlug {

    /**
     * 应用的原生库目录里是否带有 lib{name}.so
     */
    public static boolean isInstalled(Context context, String name) {
        if (context == null || name == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.nativeLibraryDir == null) {
            return false;
        }
        return new File(info.nativeLibraryDir, "lib" + name + ".so").isFile();
    }
}
