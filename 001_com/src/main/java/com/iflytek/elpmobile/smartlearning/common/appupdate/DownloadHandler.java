package com.iflytek.elpmobile.smartlearning.common.appupdate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The update service's messages on the main thread: a failed download (1002) tells why and stops; a file that
 *  failed its check (1003) is deleted and the service stops. */
public class DownloadHandler extends Handler {
    private final DownloaderService service;

    public DownloadHandler(DownloaderService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1002) {
            service.showErrorAndStop(String.valueOf(msg.obj));
        } else if (msg.what == 1003) {
            service.handleVerifyFailed();
        }
    }
}
