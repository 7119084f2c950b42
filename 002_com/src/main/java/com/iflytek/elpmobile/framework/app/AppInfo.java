/*
 * Gathers the app's identity once per process into static fields: package name, version name and
 * code, a device id, the app code and a working folder on external storage. init fills them only
 * while versionName is still empty, so a later call does nothing once a version name was read. The
 * working folder is external storage root, then "appvendor", then the package name, e.g.
 * "/storage/emulated/0/appvendor/com.x.y", and init creates it. getLogDirPath builds on
 * appDirPath, so init must run first.
 */
package com.iflytek.elpmobile.framework.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.iflytek.elpmobile.framework.utils.AppInfoUtils;

import java.io.File;

public class AppInfo {
    private static final String APP_DIR_NAME = "appvendor";
    public static String appDirPath = "";
    //基本信息
    public static String versionName = "";
    public static String packageName = "";
    public static String deviceId = "";
    /**
     * 内部版本编号
     */
    public static int versionCode;
    /**
     * Default value, replaced during init by what AppInfoUtils.getAppCode returns.
     */
    public static String appCode = "11000001";

    public static void init(Context context) {
        // The guard is versionName, not a separate flag, so if the version lookup fails and leaves
        // it empty, the next init runs every step again.
        if (versionName.equals("")) {
            packageName = context.getPackageName();
            versionName = getVersionName(context);
            deviceId = getDeviceId2(context);

            appDirPath = getSdcardPath() + File.separator + APP_DIR_NAME + File.separator + packageName;
            //appCode更新
            appCode = AppInfoUtils.getAppCode(context);
            //为文件夹创建路径
            File appDir = new File(appDirPath);
            if (appDir != null && !appDir.exists()) {
                appDir.mkdirs();
            }
        }
    }

    /**
     * Reads the package info once and caches both versionName and versionCode; versionCode stays 0
     * until this runs. On failure the exception is printed and the empty string is returned.
     */
    public static String getVersionName(Context context) {
        if (versionName.equals("")) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = pi.versionName;
                versionCode = pi.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * 取得sdcard路径
     */
    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    //取得设备号
    private static String getDeviceId2(Context context) {
        String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // Falls back to the Wi-Fi MAC address when the telephony id is null or empty.
        if (deviceId == null || deviceId.equals(""))
            deviceId = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
                    .getMacAddress();
        return deviceId;
    }

    //取得日志目录
    public static String getLogDirPath() {
        // Before init, appDirPath is "" and this resolves to the root folder "/logs" instead of a
        // folder under the app directory.
        File logFile = new File(appDirPath + "/logs/");
        if (logFile != null && !logFile.exists()) {
            logFile.mkdirs();
        }
        return logFile.getAbsolutePath();
    }

}
