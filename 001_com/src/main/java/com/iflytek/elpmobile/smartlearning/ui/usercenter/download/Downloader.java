package com.iflytek.elpmobile.smartlearning.ui.usercenter.download;

public class Downloader {
    public Downloader(DownloadListener arg0) {
    }

    public void stop(DownloadInfo arg0) {
    }

    public void start(DownloadInfo arg0) {
    }
}
