package com.iflytek.elpmobile.smartlearning.download.services;

/** Hands a download task's events to its service. */
public class DownloadTaskListener {

    private final DownloadService service;

    public DownloadTaskListener(DownloadService service) {
        this.service = service;
    }

    public void preDownload(DownloadTask task) {
        service.preDownload(task);
    }

    public void updateProcess(DownloadTask task) {
        service.updateProgress(task);
    }

    public void finishDownload(DownloadTask task) {
        service.finishDownload(task);
    }

    public void errorDownload(DownloadTask task, Throwable error) {
        service.errorDownload(task, error);
    }
}
