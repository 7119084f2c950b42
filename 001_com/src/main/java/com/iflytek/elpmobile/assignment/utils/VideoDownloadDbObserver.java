/*
 * Watches one path and clears the video directory through the VideoDownloadManager singleton when
 * a deletion event arrives for the path or an entry under it. Events arrive only after
 * startWatching is called, on FileObserver's own thread, and every other event type is ignored.
 */
package com.iflytek.elpmobile.assignment.utils;

import android.content.Context;
import android.os.FileObserver;

import com.iflytek.elpmobile.assignment.videodownload.VideoDownloadManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

public class VideoDownloadDbObserver extends FileObserver {
    private final static String TAG = "VideoDownloadDbFileObserver";

    /**
     * Kept so the manager can be looked up when a deletion happens.
     */
    private Context context;

    public VideoDownloadDbObserver(Context context, String path) {
        super(path);
        this.context = context;
    }

    @Override
    public void onEvent(int event, String path) {
        switch (event) {
            case FileObserver.DELETE:
            case FileObserver.DELETE_SELF:
                // the download database file is gone, so the cached videos are cleared
                Logger.log(TAG, "VideoDownloadDbFile delete");
                VideoDownloadManager.getInstance(context).clearVideoDir();
                break;
            default:
                break;
        }
    }
}
