package com.iflytek.elpmobile.smartlearning.ui.usercenter.download;

public class DownloadInfo {
    public DownloadInfo(String arg0) {
    }

    public int getProgress() {
        return 0;
    }

    public void setFileName(String arg0) {
    }

    public void setLocalPath(String arg0) {
    }
}
