/*
 * Base type for a download job: chained setters fill the URL, file name, target directory and
 * listener, and subclasses carry out add, cancel, pause and resume with a Context that
 * DownloadTaskManager supplies.
 */
package com.iflytek.elpmobile.modules.download;

import android.content.Context;

import com.iflytek.elpmobile.framework.download.services.DownloadListener;

public abstract class DownloadTask {
    protected String mTaskUrl;
    protected String mFileName;
    protected String mFileStoredDirectoryPath;
    protected DownloadListener mCallback;

    /**
     * Each setter returns this so calls can be chained before the task goes to the manager.
     */
    public DownloadTask setmTaskUrl(String mTaskUrl) {
        this.mTaskUrl = mTaskUrl;
        return this;
    }

    public DownloadTask setmFileName(String mFileName) {
        this.mFileName = mFileName;
        return this;
    }

    public DownloadTask setmFileStoredDirectoryPath(String mFileStoredDirectoryPath) {
        this.mFileStoredDirectoryPath = mFileStoredDirectoryPath;
        return this;
    }

    public DownloadTask setmCallback(DownloadListener mCallback) {
        this.mCallback = mCallback;
        return this;
    }

    public abstract void add(Context context);

    public abstract void cancel(Context context);

    public abstract void pause(Context context);

    public abstract void resume(Context context);
}
