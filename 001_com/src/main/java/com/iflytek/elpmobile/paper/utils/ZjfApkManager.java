package com.iflytek.elpmobile.paper.utils;

import android.content.Context;

/**
 * Another name for ApkInstaller used by InstallZJFAppUtils: every call hands on to it, so the
 * install-in-progress flag is shared with the other callers.
 */
public class ZjfApkManager {

    private static final ZjfApkManager INSTANCE = new ZjfApkManager();

    private ZjfApkManager() {
    }

    public static ZjfApkManager getInstance() {
        return INSTANCE;
    }

    public static boolean isInstalled(Context context) {
        return ApkInstaller.isZhijiaofuInstalled(context);
    }

    public static void launch(Context context, String userName, String password) {
        ApkInstaller.launchZhijiaofu(context, userName, password);
    }

    public static boolean hasApkFile(Context context, String assetName) {
        return ApkInstaller.isAssetExists(context, assetName);
    }

    /** True where the package can be installed silently (device not rooted the usual way). */
    public static boolean isNeedUpdate() {
        return ApkInstaller.isNotRooted();
    }

    public static void install(Context context, String apkPath) {
        ApkInstaller.installApk(context, apkPath);
    }

    public static void install(Context context, String apkPath, boolean silent) {
        ApkInstaller.installSilently(context, apkPath, silent);
    }

    public boolean isInstalling() {
        return ApkInstaller.getInstance().getEnabled();
    }

    public void setInstalling(boolean installing) {
        ApkInstaller.getInstance().setEnabled(installing);
    }

    public String copyApk(Context context, String assetPath, String targetDir, String suffix) {
        return ApkInstaller.getInstance().copyAssetToExternal(context, assetPath, targetDir, suffix);
    }
}
