package com.iflytek.common.util.system;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.iflytek.common.util.io.CacheStore;

/**
 * 设备信息
 */
public final class PhoneInfoUtils {

    private PhoneInfoUtils() {
    }

    /** 设备序列号，读不到时返回 null */
    public static String getSerialNo() {
        String serial = Build.SERIAL;
        return serial == null || Build.UNKNOWN.equals(serial) ? null : serial;
    }

    /** 存储卡（eMMC）的 CID，读不到时返回 null */
    public static String getMmcCid() {
        return CacheStore.readFileContent("/sys/block/mmcblk0/device/cid");
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    /** 把屏幕宽、高（像素）写入 resolution[0]、resolution[1] */
    public static void getScreenResolution(Context context, int[] resolution) {
        DisplayMetrics dm = getDisplayMetrics(context);
        if (dm != null && resolution != null && resolution.length >= 2) {
            resolution[0] = dm.widthPixels;
            resolution[1] = dm.heightPixels;
        }
    }

    /** 系统 SDK 版本号 */
    public static int getTelephoneSDKVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
