package com.iflytek.elpmobile.smartlearning.download.util;

import com.iflytek.elpmobile.smartlearning.videostudy.VideoDownloadActivity;

public class NetworkUtil {
    public static boolean isNetworkAvailable(VideoDownloadActivity arg0) {
        return false;
    }
}
