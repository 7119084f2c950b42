package com.iflytek.elpmobile.framework.utils.network;

import com.iflytek.elpmobile.framework.utils.network.model.NetworkAction;
import com.iflytek.elpmobile.framework.utils.network.model.TaskListener;

/**
 * 异步任务集合类
 */
public class NetworkTasks {
    /**
     * 下载类型
     */
    public static final String SPEEX_TYPE = "speex";
    public static final String PHOTO_TYPE = "photo";

    /**
     * 创建并初始化一个HTTP GET任务(不执行请求)
     */
    public static void warmUpConnection() {
        // This only builds the task and moves it to Init. No request is sent because onFinished is
        // never called, and a null listener means no updates are reported.
        HttpGetTask warmLinkTask = new HttpGetTask("http://www.vendor.example", null);
        warmLinkTask.isRetryable();
    }

    /**
     * 启动HTTP请求
     *
     * @param url      请求URL FORMAT:http://xx.xx.xx
     * @param listener 任务状态监听器
     * @return 返回任务Task
     */
    public static NetworkAction startHttpGet(String url, TaskListener listener) {
        HttpGetTask httpGetTask = new HttpGetTask(url, listener);
        // onFinished starts the request. The task is returned so the caller can cancel it through
        // onTrigger.
        httpGetTask.onFinished();
        return httpGetTask;
    }

    /**
     * 启动文件下载
     *
     * @param url        下载URL FORMAT:http://xx.xx.xx
     * @param filePath   下载存储路径 FORMAT:/xx/xx/xx
     * @param taskListen 任务状态监听器
     * @return 返回任务Task
     */
    public static NetworkAction startDownload(String url, String filePath, TaskListener taskListen) {
        DownloadTask downloadTask = new DownloadTask(url, filePath, taskListen);
        // The download runs on its own thread; the returned task is the handle for cancelling it.
        downloadTask.onFinished();
        return downloadTask;
    }

}
