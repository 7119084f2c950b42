package com.iflytek.elpmobile.smartlearning.common.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The update notification's cancel (and a failed download's own "UPDATE_DOWNLOAD_CANCEL"): the download stops. */
public class DownloadCancelReceiver extends BroadcastReceiver {
    private final DownloaderService service;

    public DownloadCancelReceiver(DownloaderService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.cancelDownload();
    }
}
