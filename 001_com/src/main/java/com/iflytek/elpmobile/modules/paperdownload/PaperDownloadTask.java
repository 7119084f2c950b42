/*
 * Download task for paper files that passes its work to the framework DownloadManager, using the
 * task URL as the key for cancel and pause. Its setters store values in its own fields, which add,
 * cancel and pause read; resume simply adds the same download again.
 */
package com.iflytek.elpmobile.modules.paperdownload;

import android.content.Context;
import android.util.Log;

import com.iflytek.elpmobile.framework.download.services.DownloadListener;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.modules.download.DownloadTask;

public class PaperDownloadTask extends DownloadTask {

    private static final String TAG = "MJPaperDownloadTask";

    private String taskUrl;
    private String fileName;
    private String storedDirectoryPath;
    private DownloadListener callback;

    public PaperDownloadTask() {
    }

    /**
     * The inherited setters are redirected to the ones below, so values land in this class's
     * private fields rather than the base class's m-prefixed fields, while chaining still works.
     */
    @Override
    public DownloadTask setmCallback(DownloadListener callback) {
        return setCallback(callback);
    }

    @Override
    public DownloadTask setmFileName(String fileName) {
        return setFileName(fileName);
    }

    @Override
    public DownloadTask setmFileStoredDirectoryPath(String storedDirectoryPath) {
        return setStoredDirectoryPath(storedDirectoryPath);
    }

    @Override
    public DownloadTask setmTaskUrl(String taskUrl) {
        return setTaskUrl(taskUrl);
    }


    public String getTaskUrl() {
        return taskUrl;
    }

    public PaperDownloadTask setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public PaperDownloadTask setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getStoredDirectoryPath() {
        return storedDirectoryPath;
    }

    public PaperDownloadTask setStoredDirectoryPath(String storedDirectoryPath) {
        this.storedDirectoryPath = storedDirectoryPath;
        return this;
    }

    public DownloadListener getCallback() {
        return callback;
    }

    public PaperDownloadTask setCallback(DownloadListener callback) {
        this.callback = callback;
        return this;
    }

    @Override public void add(Context context) {
        Log.i(TAG, "MJPaperDownloadTask" + " --- > add");
        // The same false flag and callback are passed on every add, so a resumed task reports to
        // the same listener.
        DownloadManager.getInstance(context).download(taskUrl, storedDirectoryPath, fileName, false, callback);
    }

    @Override
    public void cancel(Context context) {
        // Cancel and pause identify the download only by taskUrl, so the URL must be set and
        // unchanged since add.
        DownloadManager.getInstance(context).cancel(taskUrl);
    }

    @Override
    public void pause(Context context) {
        DownloadManager.getInstance(context).pause(taskUrl);
    }

    /**
     * Resuming issues the same download call as add, with the same URL, directory and file name.
     */
    @Override public void resume(Context context) {
        add(context);
    }
}
