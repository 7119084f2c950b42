package com.iflytek.elpmobile.framework.download.services;

import java.io.Serializable;

/**
 * The events of one download, passed to DownloadService in its start Intent (hence Serializable).
 */
public interface DownloadCallback extends Serializable {
    void onStart(String url);

    void onProgress(String url, int percent);

    void onError(String url, int errorCode);

    void onFinish(String url);
}
