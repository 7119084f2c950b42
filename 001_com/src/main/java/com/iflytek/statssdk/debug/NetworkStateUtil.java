package com.iflytek.statssdk.debug;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.statssdk.environment.AppEnvironment;

/**
 * 网络状态
 */
public final class NetworkStateUtil {

    private NetworkStateUtil() {
    }

    /** 当前是否有已连接的网络（SDK 未初始化时按有网处理） */
    public static boolean isNetworkConnected() {
        Context context = AppEnvironment.getInstance().getContext();
        if (context == null) {
            return true;
        }
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 当前网络的描述，如 "WIFI:CONNECTED"，无网络时为 "none" */
    public static String describeNetworks(Context context) {
        NetworkInfo info = context == null ? null : activeNetwork(context);
        if (info == null) {
            return "none";
        }
        return info.getTypeName() + ":" + info.getState();
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
