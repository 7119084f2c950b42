package com.iflytek.elpmobile.zhijiaofu.filedownload.state;

public interface DownloadStateCallback {
    /**
     * 真正开始请求服务器
     *
     * @param id 列表中item的id
     */
    void onStart(String id);

    /**
     * 文件在服务器上存在，并开始下载
     * @param id 列表中item的id
     */
    void onDownloading(String id);

    /**
     * 更新进度
     * @param progress 进度的string 类似这种 21
     */
    void onProgress(String progress);

    /**
     * 下载成功
     */
    void onSuccess(String id);

    /**
     * 下载失败
     */
    void onFailure(String id, int statusCode);

    /**
     *  取消下载
     */
    void onCancel(String id);

}
