package com.iflytek.elpmobile.smartlearning.download.util;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.download.services.DownloadService;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context arg0) {
        return false;
    }

    public static boolean isConnected(Context arg0) {
        return false;
    }

    public static boolean isNetworkAvailable(DownloadService arg0) {
        return false;
    }
}
