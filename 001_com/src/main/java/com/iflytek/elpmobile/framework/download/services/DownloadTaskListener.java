package com.iflytek.elpmobile.framework.download.services;

// Written from its callers (members to be filled from their uses).
public interface DownloadTaskListener {

    void onDownloadStart(String url);

    void onDownloadProcess(String url, int percent);

    void onDownloadError(String url, int errorCode);

    void onDownloadFinish(String url);
}
