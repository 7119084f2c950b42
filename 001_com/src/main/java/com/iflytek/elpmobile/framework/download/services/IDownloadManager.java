package com.iflytek.elpmobile.framework.download.services;

/**
 * The commands of DownloadManager: each is sent on to DownloadService.
 */
public interface IDownloadManager {
    void download(String url, String downloadFilePath, String downloadFileName, boolean showNotification,
                  DownloadListener callback);

    void pause(String url);

    void resume(String url);

    void cancel(String url);

    void release();
}
