package com.iflytek.elpmobile.smartlearning.download.util;

import android.content.Context;

/** Whether a network connection is there (see NetworkUtils). */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
