package com.iflytek.elpmobile.smartlearning.ui.usercenter.download;

public interface DownloadListener {
    void onProgress(DownloadInfo info);

    void onDownloadError();

    void onDownloadComplete();
}
