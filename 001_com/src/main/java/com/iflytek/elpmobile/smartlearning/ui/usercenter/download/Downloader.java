package com.iflytek.elpmobile.smartlearning.ui.usercenter.download;

import com.iflytek.elpmobile.utils.network.DownloadError;
import com.iflytek.elpmobile.utils.network.FileDownloader;
import com.iflytek.elpmobile.utils.network.model.IDownloadListener;

/** Downloads a DownloadInfo's address to its file on a background thread, telling the listener the progress and the
 *  end; after stop the listener hears nothing more of it. */
public class Downloader {
    private final DownloadListener listener;
    private volatile DownloadInfo stopped;

    public Downloader(DownloadListener listener) {
        this.listener = listener;
    }

    public void stop(DownloadInfo info) {
        stopped = info;
    }

    public void start(final DownloadInfo info) {
        if (stopped == info) {
            stopped = null;
        }
        new FileDownloader(info.getUrl(), info.getTargetPath(), new IDownloadListener() {
            @Override
            public void onProgress(int percent) {
                info.setProgress(percent);
                if (stopped != info) {
                    listener.onProgress(info);
                }
            }

            @Override
            public void onComplete(String filePath) {
                info.setProgress(100);
                if (stopped != info) {
                    listener.onDownloadComplete();
                }
            }

            @Override
            public void onError(DownloadError error) {
                if (stopped != info) {
                    listener.onDownloadError();
                }
            }
        }).start();
    }
}
