package com.iflytek.elpmobile.smartlearning.download.services;

public class NotificationInfo {
    public Notification notification;
}
