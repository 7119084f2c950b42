package com.iflytek.elpmobile.smartlearning.download.services;

import android.os.Binder;

/** What a bound download service gets from the notification service. */
public class NotificationBinder extends Binder {

    private final NotificationService service;

    public NotificationBinder(NotificationService service) {
        this.service = service;
    }

    public DownloadStatusListener getStatusListener() {
        return new DownloadStatusListener(service);
    }
}
