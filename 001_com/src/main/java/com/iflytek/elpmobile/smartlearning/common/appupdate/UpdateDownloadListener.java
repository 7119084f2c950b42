package com.iflytek.elpmobile.smartlearning.common.appupdate;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.utils.network.DownloadError;
import com.iflytek.elpmobile.utils.network.model.IDownloadListener;

/** The update download: its progress in the notification's bar and percent, then the check and install, or the
 *  error. */
public class UpdateDownloadListener implements IDownloadListener {
    private final DownloaderService service;

    public UpdateDownloadListener(DownloaderService service) {
        this.service = service;
    }

    @Override
    public void onComplete(String filePath) {
        service.verifyAndInstall();
    }

    @Override
    public void onError(DownloadError error) {
        service.handleError(error);
    }

    @Override
    public void onProgress(int percent) {
        // a cancelled download has no notification any more
        if (service.notification == null || service.notificationManager == null
                || service.notification.contentView == null) {
            return;
        }
        service.notification.contentView.setProgressBar(R.id.down_progressBar, 100, percent, false);
        service.notification.contentView.setTextViewText(R.id.tv_precent, percent + "%");
        service.notificationManager.notify(0x1001, service.notification);
    }
}
