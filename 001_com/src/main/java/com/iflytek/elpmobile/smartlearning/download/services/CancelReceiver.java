package com.iflytek.elpmobile.smartlearning.download.services;

public class CancelReceiver {
    public CancelReceiver(DownloadService arg0) {
    }
}
