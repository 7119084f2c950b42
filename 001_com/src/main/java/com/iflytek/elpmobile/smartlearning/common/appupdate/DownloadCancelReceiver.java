package com.iflytek.elpmobile.smartlearning.common.appupdate;

public class DownloadCancelReceiver {
    public DownloadCancelReceiver(DownloaderService arg0) {
    }
}
