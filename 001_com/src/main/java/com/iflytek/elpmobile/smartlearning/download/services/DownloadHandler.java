package com.iflytek.elpmobile.smartlearning.download.services;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The download service's own thread: 1 download, 2 pause, 3 started, 4 progress, 5 error,
 * 6 finished, 7 cancel.
 */
public class DownloadHandler extends Handler {

    private final DownloadService service;

    public DownloadHandler(Looper looper, DownloadService service) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                service.onMsgDownload(msg);
                break;
            case 2:
                service.onMsgPauseDownload(msg);
                break;
            case 3:
                service.onMsgPreDownload(msg);
                break;
            case 4:
                service.onMsgUpdateProgress(msg);
                break;
            case 5:
                service.onMsgErrorDownload(msg);
                break;
            case 6:
                service.onMsgFinishDownload(msg);
                break;
            case 7:
                service.onMsgCancelDownload(msg);
                break;
            default:
                break;
        }
    }

    /** Stops the thread; messages not yet handled are dropped. */
    public void quit() {
        getLooper().quit();
    }
}
