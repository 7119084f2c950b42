package com.iflytek.elpmobile.smartlearning.videostudy.view;

import android.content.DialogInterface;

/** "Download over mobile data?" was confirmed: the video is downloaded. */
public class DownloadConfirmListener implements DialogInterface.OnClickListener {

    private final VideoStudyPageView page;

    public DownloadConfirmListener(VideoStudyPageView page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.startDownload();
    }
}
