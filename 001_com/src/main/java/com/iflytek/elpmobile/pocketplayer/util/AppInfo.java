/*
 * Holds app and device facts in public static fields that init fills once per process: package
 * name, version name and code, a device id, the app folder on external storage and a MAC string.
 * The version name doubles as the "already done" marker, so init and getVersionInfo skip their
 * work once it is set. getDeviceId walks a chain of fallback identifiers and ends at a random UUID
 * kept in shared preferences, so that last resort stays the same across launches.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.UUID;

public class AppInfo {
    /**
     * 版本号，程序判定升级key
     */
    public static int APP_VERSION_CODE = 0;

    /**
     * debug标志
     */
    public static final int APP_MODEL = 1;

    /**
     * debug 标示新
     */
    public static final int APP_MODEL_DEBUG = 1;

    /**
     * release标志
     */
    public static final int APP_MODEL_RELEASE = 2;

    public static long APP_TIME_D_VALUE = 0L;

    /**
     * 应用路径
     */
    public static String APP_PATH = "";

    /**
     * 应用版本信息
     */
    public static String APP_VERSION_NAME = "";

    /**
     * 应用包
     */
    public static String APP_PACKAGE_NAME = "";

    public static String DEVICEID = "";

    public static String APP_PWD = "";

    public static String MOBILE_MAC = "";

    /**
     * Top folder under external storage, shared by APP_PATH and the log path.
     */
    private static final String DIRECTORY_NAME = "iflytek";

    /**
     * 系统版本
     */
    public static final String SYSTEM_VERSION = android.os.Build.VERSION.RELEASE;

    /**
     * 手机型号
     */
    public static final String PHONE_MODEL = android.os.Build.MODEL;


    public static void init(Context context) {
        // The block is skipped once a version name is known; if the package lookup failed, the
        // name stays unset and the next call tries again.
        if (APP_VERSION_NAME.equals("")) {
            APP_PACKAGE_NAME = context.getPackageName();
            APP_VERSION_NAME = getVersionInfo(context);
            DEVICEID = getDeviceId(context);
            // APP_PATH is external storage, then DIRECTORY_NAME, then the package name; the folder
            // is made when absent, so getAppCachePath can nest under it.
            APP_PATH = getSdCardDirectory() + File.separator + DIRECTORY_NAME + File.separator + APP_PACKAGE_NAME;
            File f = new File(APP_PATH);
            if (!f.exists()) {
                f.mkdirs();
            }
            MOBILE_MAC = MacUtils.getMobileMAC(context);
        }
    }

    /**
     * 获取应用版本号
     */
    public static String getVersionInfo(Context context) {
        if (!APP_VERSION_NAME.equals("")) {
            return APP_VERSION_NAME;
        }
        try {
            // Reads this app's own package info; on failure the exception is printed and the
            // cached name, possibly still unset, is returned.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            APP_VERSION_NAME = pi.versionName;
            APP_VERSION_CODE = pi.versionCode;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return APP_VERSION_NAME;
    }

    /**
     * Folder the SDK's log files are written to (the LogUtils folder set in
     * KdktSdkPluginManager.initLog), ending with a separator.
     */
    public static String getAppLogPath() {
        return getSdCardDirectory() + File.separator + DIRECTORY_NAME + File.separator + "sdklog" + File.separator;
    }

    /**
     * Cache folder under APP_PATH (made when missing), ending with a separator.
     */
    public static String getAppCachePath() {
        // init must run first, so that this folder lands under the app path.
        File dir = new File(APP_PATH, "cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + File.separator;
    }

    /**
     * 获取SDCARD路径
     */
    public static String getSdCardDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 请注意：此方法需要用户授权
     */
    public static String getDeviceId(Context mContext) {
        // Tries the telephony device id, then the MAC from MacUtils, then the SIM serial, then the
        // stored UUID, keeping the first non-empty one; an exception, such as one for a missing
        // permission, goes straight to the stored UUID.
        String mDeviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            mDeviceId = tm.getDeviceId();

            //如果获取的deviceid是空的
            if (TextUtils.isEmpty(mDeviceId)) {
                mDeviceId = MacUtils.getMobileMAC(mContext);
                if (TextUtils.isEmpty(mDeviceId)) {
                    mDeviceId = tm.getSimSerialNumber();
                    if (TextUtils.isEmpty(mDeviceId)) {
                        mDeviceId = getUUID(mContext);
                        if (TextUtils.isEmpty(mDeviceId)) {
                            mDeviceId = "";
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            mDeviceId = getUUID(mContext);
        }
        return mDeviceId;
    }

    private static String getUUID(Context mContext) {
        String mDeviceId = null;
        try {
            SharedPreferences spf = mContext.getSharedPreferences("share_config",
                    Context.MODE_PRIVATE);
            // A UUID made on the first call is saved under "DeviceId" and returned unchanged on
            // later calls.
            mDeviceId = spf.getString("DeviceId", "");
            if (TextUtils.isEmpty(mDeviceId)) {
                mDeviceId = UUID.randomUUID().toString();
                spf.edit().putString("DeviceId", mDeviceId).apply();
            }
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return mDeviceId;
    }
}
