package com.iflytek.elpmobile.zhijiaofu.filedownload.state;

public interface FileDownloadCallback {
    /**
     * 开始请求服务器
     */
    void onStart();

    /**
     * 更新进度
     * @param progress 进度的string
     */
    void onProgress(String progress);

    /**
     * 下载成功
     */
    void onSuccess();

    /**
     * 下载失败
     */
    void onFailure(int statusCode);
}
