package com.iflytek.elpmobile.smartlearning.download.services;

public class DownloadRequest {
    public String url;

    public Object filePath;

    public Object showNotif;

    public Object fileName;

    public DownloadCallback downloadCallBack;

    public DownloadTask downloadTask;

    public Object status;

    public int progress;
}
