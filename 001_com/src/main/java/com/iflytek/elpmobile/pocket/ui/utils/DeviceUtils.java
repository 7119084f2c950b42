package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Facts about the device for the players: network type and a device description for logs.
 */
public class DeviceUtils {

    public static final int NETWORK_NONE = -1;

    /** ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE, ...), NETWORK_NONE offline. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? NETWORK_NONE : info.getType();
    }

    /** "maker model, Android release (SDK n)". */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
    }
}
