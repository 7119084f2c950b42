package com.iflytek.elpmobile.smartlearning.download.services;

import android.os.Looper;

import android.os.Message;

public class DownloadHandler {
    public DownloadHandler(Looper arg0, DownloadService arg1) {
    }

    public void quit() {
    }

    public void sendMessage(Message arg0) {
    }

    public Message obtainMessage(int arg0) {
        return null;
    }

    public Message obtainMessage() {
        return null;
    }
}
