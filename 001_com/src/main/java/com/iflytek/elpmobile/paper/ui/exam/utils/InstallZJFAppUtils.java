/*
 * Installs a bundled APK in the background and, in one variant, launches the app when it is
 * already installed. Both methods use the same worker. Under a lock on the ApkInstaller singleton,
 * the worker checks and sets the manager's installing flag so only one worker proceeds at a time.
 * It then copies the packaged APK to a local path, installs it and clears the flag.
 */
package com.iflytek.elpmobile.paper.ui.exam.utils;

import android.content.Context;

import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.utils.ApkInstaller;
import com.iflytek.elpmobile.paper.utils.ZjfApkManager;

public class InstallZJFAppUtils {

    public static void installZJFAppWithOutLaunch(final Context context) {
        // Nothing happens when the app is already installed or when the APK file is absent.
        if (!ZjfApkManager.isInstalled(context) && ZjfApkManager.hasApkFile(context, "ZhiJiaoFu.apk")) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    ZjfApkManager appManager = ZjfApkManager.getInstance();

                    // The check and the set happen inside one synchronized block, so two workers
                    // cannot both see the flag as false. A worker that finds the flag set exits
                    // without changing it.
                    synchronized (ApkInstaller.getInstance()) {
                        if (appManager.isInstalling()) {
                            return;
                        } else {
                            appManager.setInstalling(true);
                        }
                    }

                    final String apkPath = appManager.copyApk(
                            context, "ZhiJiaoFu.apk", "zjfApk", "ZhiJiaoFu.apk");
                    // An empty path from copyApk means no copy was produced. The flag is cleared
                    // so a later call can try again.
                    if ("".equals(apkPath)) {
                        appManager.setInstalling(false);
                        return;
                    }

                    // isNeedUpdate decides which install overload runs.
                    if (!ZjfApkManager.isNeedUpdate()) {
                        ZjfApkManager.install(context, apkPath);
                    } else {
                        ZjfApkManager.install(context, apkPath, false);
                    }

                    appManager.setInstalling(false);
                }
            }).start();
        }
    }

    public static void installZJFAppWithLaunch(final Context context) {
        // When the app is installed, it is launched with two values read from preferences, each
        // defaulting to an empty string. Otherwise the same install worker runs, and it does not
        // launch the app afterwards.
        if (ZjfApkManager.isInstalled(context)) {
            ZjfApkManager.launch(context, PreferenceUtils.getString("key_StudentNumber", ""),
                    PreferenceUtils.getString("key_StudentPwd", ""));
        } else if (ZjfApkManager.hasApkFile(context, "ZhiJiaoFu.apk")) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    ZjfApkManager appManager = ZjfApkManager.getInstance();

                    synchronized (ApkInstaller.getInstance()) {
                        if (appManager.isInstalling()) {
                            return;
                        } else {
                            appManager.setInstalling(true);
                        }
                    }

                    final String apkPath = appManager.copyApk(
                            context, "ZhiJiaoFu.apk", "zjfApk", "ZhiJiaoFu.apk");
                    if ("".equals(apkPath)) {
                        appManager.setInstalling(false);
                        return;
                    }

                    if (!ZjfApkManager.isNeedUpdate()) {
                        ZjfApkManager.install(context, apkPath);
                    } else {
                        ZjfApkManager.install(context, apkPath, false);
                    }

                    appManager.setInstalling(false);
                }
            }).start();
        }
    }
}
