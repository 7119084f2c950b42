/*
 * Watches one path and, on a delete event, tells the VideoDownloadManager singleton to clear its
 * cache directory. As with any FileObserver, nothing is reported until startWatching is called,
 * and onEvent runs on the observer's own thread.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.download;

import android.content.Context;
import android.os.FileObserver;

import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.videostudy.helper.VideoDownloadManager;

public class DownloadDbFileObserver extends FileObserver {

    private static final String TAG = "VideoDownloadDbFileObserver";
    private Context context;

    public DownloadDbFileObserver(Context context, String path) {
        super(path);
        this.context = context;
    }

    @Override
    public void onEvent(int event, String path) {

        // The whole event value is compared, so only an exact DELETE or DELETE_SELF matches; all
        // other events are ignored.
        switch (event) {

            // The watched download database file was removed
            case FileObserver.DELETE:
            case FileObserver.DELETE_SELF:

                Logger.debug(TAG, "VideoDownloadDbFile delete");
                VideoDownloadManager.getInstance(context).clearCacheDir();

                break;
        }
    }
}
