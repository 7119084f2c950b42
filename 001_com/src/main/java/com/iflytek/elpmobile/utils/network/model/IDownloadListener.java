package com.iflytek.elpmobile.utils.network.model;

import com.iflytek.elpmobile.utils.network.DownloadError;

/**
 * 下载进度与结果（在下载线程回调）
 */
public interface IDownloadListener {

    /** 下载进度，0..100 */
    void onProgress(int percent);

    /** 下载完成，文件已写入 filePath */
    void onComplete(String filePath);

    void onError(DownloadError error);
}
