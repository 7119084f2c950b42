/*
 * Callbacks through which FileDownloader reports a download's progress, its finished file path, or
 * its failure.
 */
package com.iflytek.applib.download;

public interface DownloadListener {

    /**
     * 下载成功
     */
    void onSuccess(String absolutePath);

    /**
     * 下载进度回调
     */
    void onProgress(int progress);

    /**
     * 下载失败
     */
    void onFailure();
}
