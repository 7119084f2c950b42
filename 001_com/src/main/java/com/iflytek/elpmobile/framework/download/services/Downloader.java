package com.iflytek.elpmobile.framework.download.services;

import com.iflytek.elpmobile.framework.core.AppContext;

/**
 * Base of the modules' download managers: a file download through the framework's download
 * service (DownloadManager), with the listener hearing its progress and end.
 */
public class Downloader {

    public void download(String url, String downloadFilePath, String downloadFileName, boolean showNotification,
                         DownloadListener listener) {
        DownloadManager.getInstance(AppContext.getContext()).download(url, downloadFilePath, downloadFileName,
                showNotification, listener);
    }
}
