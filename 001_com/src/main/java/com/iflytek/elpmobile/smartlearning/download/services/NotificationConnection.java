package com.iflytek.elpmobile.smartlearning.download.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** The download service's link to the notification service; without it no notification shows. */
public class NotificationConnection implements ServiceConnection {

    private final DownloadService service;

    public NotificationConnection(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder instanceof NotificationBinder) {
            service.downloadListener = ((NotificationBinder) binder).getStatusListener();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service.downloadListener = null;
    }
}
