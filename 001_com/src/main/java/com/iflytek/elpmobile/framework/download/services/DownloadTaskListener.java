package com.iflytek.elpmobile.framework.download.services;

/** Follows one download by its url: started, progress in percent, error code, finished. */
public interface DownloadTaskListener {

    void onDownloadStart(String url);

    void onDownloadProcess(String url, int percent);

    void onDownloadError(String url, int errorCode);

    void onDownloadFinish(String url);
}
