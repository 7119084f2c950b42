package com.iflytek.elpmobile.smartlearning.common.appupdate;

import android.os.Handler;

public class DownloadHandler extends Handler {
    public DownloadHandler(DownloaderService arg0) {
    }
}
