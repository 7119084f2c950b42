package com.iflytek.elpmobile.smartlearning.download.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/** The cancel button of a download notification: cancels that URL's download. */
public class CancelReceiver extends BroadcastReceiver {

    private final DownloadService service;

    public CancelReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("NOTIFICATION_CANCEL_EXTRA_URL");
        if (url == null || service.downloadHandler == null) {
            return;
        }
        Message msg = service.downloadHandler.obtainMessage(7);
        msg.obj = url;
        service.downloadHandler.sendMessage(msg);
    }
}
