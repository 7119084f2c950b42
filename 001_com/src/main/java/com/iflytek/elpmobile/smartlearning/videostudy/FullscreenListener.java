package com.iflytek.elpmobile.smartlearning.videostudy;

import android.content.DialogInterface;

import com.iflytek.elpmobile.smartlearning.videostudy.manager.DownloadManager;

/** "Delete these videos?" was confirmed: the ticked videos are removed and the list is rebuilt. */
public class FullscreenListener implements DialogInterface.OnClickListener {

    private final VideoDownloadActivity activity;

    public FullscreenListener(VideoDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DownloadManager.getInstance(activity).deleteSelected();
        activity.recreate();
    }
}
