package com.iflytek.elpmobile.pocket.ui.handout.download;

public class HandoutDownloadInfo {
    private String downloadUrl;
    private int downStatus;
    private String id;
    private int progress;
    private String storagePath;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public int getProgress() {
        return progress;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public String getId() {
        return id;
    }
}
