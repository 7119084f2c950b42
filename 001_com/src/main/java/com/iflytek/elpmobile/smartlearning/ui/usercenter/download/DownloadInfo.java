package com.iflytek.elpmobile.smartlearning.ui.usercenter.download;

public class DownloadInfo {
    public DownloadInfo(String arg0) {
    }

    public Object getProgress() {
        return null;
    }

    public void setFileName(String arg0) {
    }

    public void setLocalPath(String arg0) {
    }
}
