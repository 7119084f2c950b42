package com.iflytek.elpmobile.paper.utils;

import android.content.Context;

/**
 * The exam report's name for ApkInstaller (installing and opening the companion app): every call
 * hands on to it, so both share one copy-in-progress flag.
 */
public class ZjfInstaller {

    private static final ZjfInstaller INSTANCE = new ZjfInstaller();

    private ZjfInstaller() {
    }

    public static ZjfInstaller getInstance() {
        return INSTANCE;
    }

    public static boolean isInstalled(Context context) {
        return ApkInstaller.isZhijiaofuInstalled(context);
    }

    public static void launch(Context context, String userName, String password) {
        ApkInstaller.launchZhijiaofu(context, userName, password);
    }

    public static boolean hasAsset(Context context, String assetName) {
        return ApkInstaller.isAssetExists(context, assetName);
    }

    /** Silent installing needs a device that is not rooted the usual way (see ApkInstaller). */
    public static boolean canInstallSilently() {
        return ApkInstaller.isNotRooted();
    }

    public static void install(Context context, String apkPath) {
        ApkInstaller.installApk(context, apkPath);
    }

    public static void installSilently(Context context, String apkPath, boolean silent) {
        ApkInstaller.installSilently(context, apkPath, silent);
    }

    public boolean isCopying() {
        return ApkInstaller.getInstance().getEnabled();
    }

    public void setCopying(boolean copying) {
        ApkInstaller.getInstance().setEnabled(copying);
    }

    public String copyAsset(Context context, String assetPath, String targetDir, String suffix) {
        return ApkInstaller.getInstance().copyAssetToExternal(context, assetPath, targetDir, suffix);
    }
}
