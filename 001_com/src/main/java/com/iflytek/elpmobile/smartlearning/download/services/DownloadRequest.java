package com.iflytek.elpmobile.smartlearning.download.services;

/** One download asked of the download service, with its running task and state. */
public class DownloadRequest {
    public String url;
    public String filePath;
    public String fileName;
    public boolean showNotif;
    public DownloadCallback downloadCallBack;
    public DownloadTask downloadTask;
    public DownloadState status = DownloadState.waiting;
    public int progress = -1;
}
