package com.iflytek.elpmobile.modules.task;

import android.content.Context;

import com.iflytek.elpmobile.modules.download.DownloadTask;
import com.iflytek.elpmobile.modules.download.DownloadTaskManager;

/**
 * The task manager of the older task package; it hands every task on to the download module's
 * DownloadTaskManager.
 */
public class TaskManager {

    private static TaskManager instance;

    private final DownloadTaskManager manager;

    private TaskManager(Context context) {
        manager = DownloadTaskManager.getInstance(context);
    }

    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context);
        }
        return instance;
    }

    public void addTask(DownloadTask task) {
        manager.addTask(task);
    }
}
