/*
 * Reads facts about the running app and its device from Android system services: version name and
 * code, label, Android ID, telephony IDs, the Wi-Fi MAC address and a channel number kept in the
 * manifest meta-data. startWay compares the installed version code with one saved in PrefsStore to
 * classify the launch. getAppCode and the two channel tests all go through getChannelCode. The
 * version and channel lookups print and swallow their exceptions and return a default (the empty
 * string, 0 or the built-in channel) instead of failing.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class AppInfoUtils {

    /**
     * 获取当前应用的版本名称
     *
     * @return 应用版本名称
     */
    public static String getAppVersionName(Context context) {
        // A null context gives the empty string instead of throwing, and so does a failed package
        // lookup below, because pinfo then stays null.
        if (context == null) {
            return "";
        }
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return pinfo == null ? "" : pinfo.versionName;
    }

    /**
     * 获取当前应用版本号
     */
    /** The name the score-guess page uses for getAppVersionName. */
    public static String getAppVersion(Context context) {
        return getAppVersionName(context);
    }

    /**
     * Returns 0 for a null context or a failed lookup, which is the same value startWay reads as
     * no stored version.
     */
    public static int getVersionCode(Context context) {
        int code = 0;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                code = pm.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS).versionCode;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return code;
    }

    /**
     * 应用名称
     */
    public static String getAppName(Context context) {
        // Unlike the version getters, this and the identifier getters below have no null-context
        // guard.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取Imei
     */
    public static String getIMEI(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    public static String getIMSI(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    }

    public static String getMac(Context context) {
        // When WifiManager reports no address, the first line of /sys/class/net/wlan0/address is
        // read through a shell cat; if that gives no line, the Wi-Fi result is returned unchanged.
        String ma = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        if (TextUtils.isEmpty(ma)) {
            Process mProcess = null;
            try {
                mProcess = Runtime.getRuntime().exec(
                        "cat /sys/class/net/wlan0/address ");
                InputStreamReader ir = new InputStreamReader(mProcess.getInputStream());
                LineNumberReader input = new LineNumberReader(ir);
                String line = "";
                while (true) {
                    if (line == null)
                        break;
                    line = input.readLine();
                    if (line != null) {
                        ma = line.trim();
                        break;
                    }
                }
                input.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                // The child process is destroyed whether reading succeeded or threw.
                if (mProcess != null) {
                    mProcess.destroy();
                }
            }
        }
        return ma;
    }

    /**
     * A stored value of 0 (the default passed to getInt3) means first launch whatever is
     * installed; otherwise installed 120 against stored 118 gives 1, 118 against 120 gives 2, and
     * equal codes give 3. This method only reads the stored code.
     */
    public static int startWay(Context context) { // 0 第一次启动  1 升级  2 降级  3 同版本
        int versionCode = getVersionCode(context);
        int app_version_code = PrefsStore.getInt3("key_learn_version_code", 0);
        int startWay;
        if (app_version_code != 0) {
            if (versionCode > app_version_code) {
                startWay = 1;
            } else if (versionCode < app_version_code) {
                startWay = 2;
            } else {
                startWay = 3;
            }
        } else {
            startWay = 0;
        }
        return startWay;
    }

    public static String getChannelCode(Context ctx) {
        // The literal is kept only if the lookup throws NameNotFoundException; otherwise the
        // meta-data integer is turned into text, so a missing key gives "0" and leading zeros
        // cannot survive.
        String channel = "11000001";
        try {
            PackageManager mgr = ctx.getPackageManager();
            ApplicationInfo appInfo = mgr.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            channel = String.valueOf(appInfo.metaData.getInt("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return channel;
    }

    /** The app code the companion sends with its requests: its channel code (same default). */
    public static String getAppCode(Context ctx) {
        return getChannelCode(ctx);
    }

    public static boolean isHuangGuangChannel(Context ctx) {
        String channel = getChannelCode(ctx);
        return "11020001".equals(channel);
    }

    /**
     * Each getChannelCode call does its own package lookup; the default channel text matches
     * neither literal, so it gives false.
     */
    public static boolean isProtectedChannel(Context ctx) {
        return AppInfoUtils.getChannelCode(ctx).equals("11010003") ||
                AppInfoUtils.getChannelCode(ctx).equals("11010004");
    }

    public enum AppStatus {
        FOREGROUND,     // 前台
        VISIBLE,        // 可见不可交互
        SERVICE,        // 服务
        BACKGROUND,     // 后台
        EMPTY,          // 空进程
        UNKNOWN         // 未知
    }
}
