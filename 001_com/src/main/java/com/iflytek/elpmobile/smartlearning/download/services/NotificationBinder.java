package com.iflytek.elpmobile.smartlearning.download.services;

public class NotificationBinder {
    public NotificationBinder(NotificationService arg0) {
    }
}
