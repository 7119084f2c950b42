package com.iflytek.elpmobile.smartlearning.ui.usercenter.download;

import android.text.TextUtils;

import java.io.File;

/** One download: its address, where it goes (a folder and a file name), and how far it is (percent). */
public class DownloadInfo {
    private final String url;
    private String fileName;
    private String localPath;
    private volatile int progress;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** The file that the download writes: the file name in the folder, or the local path itself without a name. */
    String getTargetPath() {
        return TextUtils.isEmpty(fileName) ? localPath : new File(localPath, fileName).getPath();
    }
}
