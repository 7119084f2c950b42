package com.iflytek.elpmobile.smartlearning.download.services;

public class DownloadTaskListener {
    public DownloadTaskListener(DownloadService arg0) {
    }
}
