package com.iflytek.elpmobile.smartlearning.download.services;

import android.content.Intent;

import android.content.Context;

import android.content.BroadcastReceiver;

public class CancelReceiver extends BroadcastReceiver {
    public CancelReceiver(DownloadService arg0) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
