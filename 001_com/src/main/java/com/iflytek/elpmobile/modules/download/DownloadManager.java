package com.iflytek.elpmobile.modules.download;

import android.content.Context;

import com.iflytek.elpmobile.framework.download.services.DownloadListener;

/**
 * The download module's entry for single files and tasks: files go to the framework's download
 * service, tasks to DownloadTaskManager.
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final Context context;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public void addTask(String url, String directory, String fileName, boolean showNotification, DownloadListener callback) {
        com.iflytek.elpmobile.framework.download.services.DownloadManager.getInstance(context)
                .download(url, directory, fileName, showNotification, callback);
    }

    public void addTask(DownloadTask task) {
        DownloadTaskManager.getInstance(context).addTask(task);
    }

    public void pauseTask(String url) {
        com.iflytek.elpmobile.framework.download.services.DownloadManager.getInstance(context).pause(url);
    }

    public void cancel(String url) {
        com.iflytek.elpmobile.framework.download.services.DownloadManager.getInstance(context).cancel(url);
    }
}
