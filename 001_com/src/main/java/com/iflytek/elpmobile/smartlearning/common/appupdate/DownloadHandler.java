package com.iflytek.elpmobile.smartlearning.common.appupdate;

public class DownloadHandler {
    public DownloadHandler(DownloaderService arg0) {
    }
}
