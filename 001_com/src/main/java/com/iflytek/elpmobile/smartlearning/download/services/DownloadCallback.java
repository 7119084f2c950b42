package com.iflytek.elpmobile.smartlearning.download.services;

public class DownloadCallback {
    public void onError(String arg0, int arg1) {
    }

    public void onFinish(String arg0) {
    }

    public void onStart(String arg0) {
    }

    public void onProgress(String arg0, int arg1) {
    }

    public void onStart(String url) {
    }

    public void onProgress(String url, int percent) {
    }

    public void onError(String url, int errorCode) {
    }

    public void onFinish(String url) {
    }
}
