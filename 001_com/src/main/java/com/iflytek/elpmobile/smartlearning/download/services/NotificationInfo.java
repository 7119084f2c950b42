package com.iflytek.elpmobile.smartlearning.download.services;

import android.app.Notification;

public class NotificationInfo {
    public Notification notification;
}
