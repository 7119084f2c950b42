package com.iflytek.elpmobile.smartlearning.videostudy.download;

import android.content.Context;

/** The lesson video downloads (see videostudy.manager.DownloadManager) under the name the lesson pages use. */
public class DownloadManager extends com.iflytek.elpmobile.smartlearning.videostudy.manager.DownloadManager {

    public DownloadManager(Context context) {
        super(context);
    }

    public static DownloadManager getInstance(Context context) {
        return (DownloadManager) com.iflytek.elpmobile.smartlearning.videostudy.manager.DownloadManager.getInstance(context);
    }
}
