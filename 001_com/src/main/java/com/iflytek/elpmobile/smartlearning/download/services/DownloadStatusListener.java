package com.iflytek.elpmobile.smartlearning.download.services;

/** Shows the downloads in the notification area (through the bound NotificationService). */
public class DownloadStatusListener {

    private final NotificationService notifications;

    public DownloadStatusListener(NotificationService notifications) {
        this.notifications = notifications;
    }

    public void addNotification(String url, String fileName) {
        notifications.addNotification(url, fileName);
    }

    public void updateProgress(String url, int progress) {
        notifications.updateNotification(url, progress);
    }

    public void removeNotification(String url) {
        notifications.removeNotification(url);
    }
}
