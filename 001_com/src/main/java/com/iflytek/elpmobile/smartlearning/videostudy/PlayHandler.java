package com.iflytek.elpmobile.smartlearning.videostudy;

import android.content.DialogInterface;

import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.smartlearning.videostudy.manager.DownloadManager;

/** "Download over mobile data?" was confirmed: a paused video goes on, a failed one starts again. */
public class PlayHandler implements DialogInterface.OnClickListener {

    private final VideoDownloadActivity activity;
    private final VideoDownloadItem item;
    private final String url;

    public PlayHandler(VideoDownloadActivity activity, VideoDownloadItem item, String url) {
        this.activity = activity;
        this.item = item;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DownloadManager manager = DownloadManager.getInstance(activity);
        if (item.getState() == VideoDownloadState.error) {
            manager.restart(url);
        } else {
            manager.resume(url);
        }
    }
}
