/*
 * Passes this task's add, cancel and pause calls to the shared DownloadManager, which tracks the
 * download by mTaskUrl. The file is stored as mFileName under mFileStoredDirectoryPath, and
 * progress goes to mCallback.
 */
package com.iflytek.elpmobile.paper.pay.tfbdownloadtask;

import android.content.Context;

import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.modules.task.BaseDownloadTask;

/**
 * 提分宝Pfd原题下载任务
 * 
 */
public class TFBPfdDownloadTask extends BaseDownloadTask {

    @Override
    public void add(Context cxt) {
        DownloadManager.getInstance(cxt)
                .addTask(mTaskUrl, mFileStoredDirectoryPath, mFileName, false, mCallback);
    }

    @Override
    public void cancel(Context cxt) {
        DownloadManager.getInstance(cxt).cancel(mTaskUrl);
    }

    @Override
    public void pause(Context cxt) {
        DownloadManager.getInstance(cxt).pauseTask(mTaskUrl);
    }

    @Override
    public void resume(Context cxt) {
        // Resuming adds the same URL to the manager again, because there is no separate resume
        // call.
        add(cxt);
    }

}
