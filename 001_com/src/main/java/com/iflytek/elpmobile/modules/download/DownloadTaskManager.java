/*
 * Keeps one process-wide manager that runs each task operation under a shared lock, so add, pause,
 * resume and cancel from different threads run one at a time and each receives the application
 * context.
 */
package com.iflytek.elpmobile.modules.download;

import android.content.Context;

/**
 * 下载任务管理器
 */
public class DownloadTaskManager {

    private static final String TAG = "XZXDownloadManager";

    private static DownloadTaskManager instance;

    private Context context;

    private final Object lock = new Object();

    /**
     * Only the first caller's context is kept; later arguments are ignored.
     */
    public static synchronized DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    private DownloadTaskManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addTask(DownloadTask downloadTask) {
        synchronized (lock) {
            downloadTask.add(context);
        }
    }

    public void pauseTask(DownloadTask downloadTask) {
        synchronized (lock) {
            downloadTask.pause(context);
        }
    }

    public void resumeTask(DownloadTask downloadTask){
        synchronized (lock){
            downloadTask.resume(context);
        }
    }

    /**
     * Returns true whenever cancel returns; an exception from the task propagates instead.
     */
    public boolean cancelTask(DownloadTask downloadTask) {
        synchronized (lock) {
            downloadTask.cancel(context);
            return true;
        }
    }
}
