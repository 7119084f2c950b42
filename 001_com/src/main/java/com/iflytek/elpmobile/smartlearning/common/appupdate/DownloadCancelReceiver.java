package com.iflytek.elpmobile.smartlearning.common.appupdate;

import android.content.Intent;

import android.content.Context;

import android.content.BroadcastReceiver;

public class DownloadCancelReceiver extends BroadcastReceiver {
    public DownloadCancelReceiver(DownloaderService arg0) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
