package com.iflytek.elpmobile.filedownload.state;

/**
 * 一个下载任务的状态回调（界面线程之外调用时由下载任务决定线程）
 */
public interface DownloadCallback {

    void onStart();

    /** 下载进度（百分比文本） */
    void onProgress(String progress);

    void onSuccess();

    /** 下载失败，code 为 HTTP 状态码 */
    void onFailure(int code);
}
