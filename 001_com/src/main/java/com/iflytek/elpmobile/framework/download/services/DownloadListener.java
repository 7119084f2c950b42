package com.iflytek.elpmobile.framework.download.services;

/**
 * 下载进度回调；taskId 为下载任务的标识（通常是下载地址）。
 */
public interface DownloadListener {
    void onDownloadStart(String taskId);

    void onDownloadProcess(String taskId, int progress);

    void onDownloadFinish(String taskId);

    void onDownloadError(String taskId, int errorCode);
}
