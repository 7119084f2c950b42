package com.iflytek.elpmobile.smartlearning.common.appupdate;

import com.iflytek.elpmobile.utils.network.DownloadError;

import com.iflytek.elpmobile.utils.network.model.IDownloadListener;

public class UpdateDownloadListener implements IDownloadListener {
    public UpdateDownloadListener(DownloaderService arg0) {
    }

    @Override
    public void onComplete(String filePath) {
    }

    @Override
    public void onError(DownloadError error) {
    }

    @Override
    public void onProgress(int percent) {
    }
}
