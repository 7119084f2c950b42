package com.iflytek.elpmobile.smartlearning.common.appupdate;

public class UpdateDownloadListener {
    public UpdateDownloadListener(DownloaderService arg0) {
    }
}
