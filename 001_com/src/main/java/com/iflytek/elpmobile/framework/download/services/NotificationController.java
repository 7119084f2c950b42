package com.iflytek.elpmobile.framework.download.services;

/**
 * What NotificationService's binder offers DownloadService: one notification per download url.
 */
public interface NotificationController {
    void showNotification(String url, String fileName);

    void updateNotification(String url, int percent);

    void cancelNotification(String url);
}
