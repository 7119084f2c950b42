package com.iflytek.elpmobile.framework.download.services;

// Written from its callers.
public class Downloader {

    public void download(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, boolean arg3, com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadManager arg4) {
    }
}
