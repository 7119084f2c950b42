package com.iflytek.elpmobile.smartlearning.download.services;

import java.io.Serializable;

/**
 * Told how a download goes (start, progress in per cent, error code, finish), by URL. It travels
 * in the start intent, so it is serializable; the methods do nothing unless overridden.
 */
public class DownloadCallback implements Serializable {

    private static final long serialVersionUID = 1L;

    public void onStart(String url) {
    }

    public void onProgress(String url, int percent) {
    }

    public void onError(String url, int errorCode) {
    }

    public void onFinish(String url) {
    }
}
