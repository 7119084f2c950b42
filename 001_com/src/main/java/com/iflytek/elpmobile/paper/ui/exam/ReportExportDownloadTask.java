/*
 * Download task that hands its work to the shared DownloadManager and uses the task URL as the
 * handle for every later cancel or pause. Callers chain the fluent setters for URL, file name,
 * target directory and listener, then call add. Those values must be set first, because add passes
 * them straight through. Resume has no separate path: it calls add again with the same stored
 * values.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;

import com.iflytek.elpmobile.framework.download.services.DownloadListener;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.modules.download.DownloadTask;

/**
 * Desc:当前基于DownloadManager的下载任务
 */
public class ReportExportDownloadTask extends DownloadTask {
    private static final String TAG = "ReportExportDownloadTas";
    private String mTaskUrl;
    private String mPaperName;
    private String mPaperStoredDirectoryPath;
    private DownloadListener mCallback;

    public String getmTaskUrl() {
        return mTaskUrl;
    }

    @Override
    public ReportExportDownloadTask setmTaskUrl(String mUrl) {
        this.mTaskUrl = mUrl;
        return this;
    }

    public String getmPaperName() {
        return mPaperName;
    }

    @Override
    public ReportExportDownloadTask setmFileName(String mFileName) {
        this.mPaperName = mFileName;
        return this;
    }

    public String getmPaperStoredDirectoryPath() {
        return mPaperStoredDirectoryPath;
    }

    @Override
    public ReportExportDownloadTask setmFileStoredDirectoryPath(String mFileStoredDirectoryPath) {
        this.mPaperStoredDirectoryPath = mFileStoredDirectoryPath;
        return this;
    }

    public DownloadListener getmCallback() {
        return mCallback;
    }

    @Override
    public ReportExportDownloadTask setmCallback(DownloadListener mCallback) {
        this.mCallback = mCallback;
        return this;
    }

    @Override
    public void add(Context context) {
        DownloadManager.getInstance(context).download(mTaskUrl, mPaperStoredDirectoryPath, mPaperName, false, mCallback);
    }

    @Override
    public void cancel(Context context) {
        DownloadManager.getInstance(context).cancel(mTaskUrl);
    }

    @Override
    public void pause(Context context) {
        DownloadManager.getInstance(context).pause(mTaskUrl);
    }

    @Override
    public void resume(Context context) {
        add(context);
    }

}
