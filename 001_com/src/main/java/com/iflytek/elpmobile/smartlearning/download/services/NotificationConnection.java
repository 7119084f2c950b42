package com.iflytek.elpmobile.smartlearning.download.services;

public class NotificationConnection {
    public NotificationConnection(DownloadService arg0) {
    }
}
