package com.iflytek.elpmobile.filedownload.state;

/**
 * 下载状态回调（与 {@link DownloadCallback} 相同）
 */
public interface DownloadStateCallback extends DownloadCallback {
}
