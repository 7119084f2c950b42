package com.iflytek.elpmobile.smartlearning.download.services;

public class DownloadStatusListener {
    public void removeNotification(String arg0) {
    }

    public void updateProgress(String arg0, int arg1) {
    }
    public void addNotification(String arg0, Object arg1) {
    }
}
