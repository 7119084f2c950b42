package com.iflytek.elpmobile.smartlearning.download.services;

import java.io.File;

public class DownloadTask {
    public String getUrl() {
        return null;
    }

    public int getDownloadPercent() {
        return 0;
    }

    public void onCancelled() {
    }

    public File getFile() {
        return null;
    }

    public static Object THREAD_POOL_EXECUTOR;
    public DownloadTask(DownloadService arg0, String arg1, Object arg2, Object arg3, DownloadTaskListener arg4) {
    }

    public void executeOnExecutor(Object arg0, Void[] arg1) {
    }
}
