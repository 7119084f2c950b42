package com.iflytek.elpmobile.study.videostudy.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.framework.download.services.DownloadListener;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.study.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The videos the student downloads for watching offline, keyed by video url: starts, pauses,
 * resumes and restarts their downloads (through the framework's DownloadManager), keeps their
 * state and progress, tells where a finished video lies, and deletes the ones selected in the
 * download list. The list lives as long as the app runs.
 */
public final class LocalVideoStore implements DownloadListener {

    private static final String TAG = "LocalVideoStore";

    /** Changes of the download tasks (taskId: the video url); called on the main thread. */
    public interface StoreListener {
        void onTaskUpdated(String taskId);

        void onTaskStateChanged(String taskId);

        void onTaskProgress(String taskId, int progress);

        void onTaskSpeedChanged(String taskId, int speed);

        void onTaskFinished(String taskId);
    }

    private static LocalVideoStore instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, VideoDownloadItem> items = new LinkedHashMap<String, VideoDownloadItem>();
    private String cacheDir;
    private StoreListener storeListener;

    private LocalVideoStore(Context context) {
        this.context = context.getApplicationContext();
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? this.context.getExternalCacheDir() : null;
        if (dir == null) {
            dir = this.context.getCacheDir();
        }
        File videoDir = new File(dir, "video");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        cacheDir = videoDir.getPath() + File.separator;
    }

    public static synchronized LocalVideoStore getInstance(Context context) {
        if (instance == null) {
            instance = new LocalVideoStore(context);
        }
        return instance;
    }

    public void setStoreListener(StoreListener listener) {
        storeListener = listener;
    }

    public Map<String, VideoDownloadItem> getItemMap() {
        return items;
    }

    public List<VideoDownloadItem> getItemList() {
        return new ArrayList<VideoDownloadItem>(items.values());
    }

    /** The download state of the video, null when it was never asked for. */
    public VideoDownloadState getDownloadState(String url) {
        VideoDownloadItem item = items.get(url);
        return item == null ? null : item.getState();
    }

    /** The downloaded file of the video, null unless it is downloaded and still on disk. */
    public String getLocalPath(String url) {
        VideoDownloadItem item = items.get(url);
        if (item == null || item.getState() != VideoDownloadState.finish) {
            return null;
        }
        File file = new File(cacheDir, item.getName());
        return file.exists() ? file.getPath() : null;
    }

    public boolean isVideoFileExists(String url) {
        return getLocalPath(url) != null;
    }

    /**
     * Downloads the video into the file name (under the app's video cache).
     */
    public void startDownload(VideoSubjectInfo subject, VideoGradeInfo grade, String title, String name,
                              VideoDetailInfo video) {
        String url = video.getVideoUrl();
        VideoDownloadItem item = new VideoDownloadItem();
        item.setSubject(subject);
        item.setGrade(grade);
        item.setTitle(title);
        item.setName(name);
        item.setVideo(video);
        item.setState(VideoDownloadState.init);
        item.setPercent(0);
        items.put(url, item);
        notifyUpdated(url);
        DownloadManager.getInstance(context).download(url, cacheDir, name, false, this);
    }

    public void pauseDownload(String url) {
        DownloadManager.getInstance(context).pause(url);
        setState(url, VideoDownloadState.pause);
    }

    public void resumeDownload(String url) {
        VideoDownloadItem item = items.get(url);
        if (item != null) {
            setState(url, VideoDownloadState.wait);
            DownloadManager.getInstance(context).download(url, cacheDir, item.getName(), false, this);
        }
    }

    /** Downloads the video again from the start (e.g. after an error or a deleted file). */
    public void restartDownload(String url) {
        VideoDownloadItem item = items.get(url);
        if (item != null) {
            new File(cacheDir, item.getName()).delete();
            item.setPercent(0);
            setState(url, VideoDownloadState.init);
            DownloadManager.getInstance(context).download(url, cacheDir, item.getName(), false, this);
        }
    }

    public void selectAll() {
        for (VideoDownloadItem item : items.values()) {
            item.setToDelete(true);
        }
    }

    public void unselectAll() {
        for (VideoDownloadItem item : items.values()) {
            item.setToDelete(false);
        }
    }

    public boolean hasSelectedItem() {
        for (VideoDownloadItem item : items.values()) {
            if (item.isToDelete()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllSelected() {
        for (VideoDownloadItem item : items.values()) {
            if (!item.isToDelete()) {
                return false;
            }
        }
        return !items.isEmpty();
    }

    /** Cancels and deletes the selected downloads and their files. */
    public void deleteSelected() {
        Iterator<Map.Entry<String, VideoDownloadItem>> iterator = items.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VideoDownloadItem> entry = iterator.next();
            if (entry.getValue().isToDelete()) {
                DownloadManager.getInstance(context).cancel(entry.getKey());
                new File(cacheDir, entry.getValue().getName()).delete();
                iterator.remove();
            }
        }
    }

    private void setState(String url, VideoDownloadState state) {
        VideoDownloadItem item = items.get(url);
        if (item != null && item.getState() != state) {
            item.setState(state);
            final String taskId = url;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (storeListener != null) {
                        storeListener.onTaskStateChanged(taskId);
                    }
                }
            });
        }
    }

    private void notifyUpdated(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (storeListener != null) {
                    storeListener.onTaskUpdated(url);
                }
            }
        });
    }

    @Override
    public void onDownloadStart(String taskId) {
        setState(taskId, VideoDownloadState.downloading);
    }

    @Override
    public void onDownloadProcess(final String taskId, final int progress) {
        VideoDownloadItem item = items.get(taskId);
        if (item == null) {
            return;
        }
        item.setPercent(progress);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (storeListener != null) {
                    storeListener.onTaskProgress(taskId, progress);
                }
            }
        });
    }

    @Override
    public void onDownloadFinish(final String taskId) {
        VideoDownloadItem item = items.get(taskId);
        if (item == null) {
            return;
        }
        item.setPercent(100);
        item.setState(VideoDownloadState.finish);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (storeListener != null) {
                    storeListener.onTaskFinished(taskId);
                }
            }
        });
    }

    @Override
    public void onDownloadError(String taskId, int errorCode) {
        Logger.e(TAG, "download of " + taskId + " failed: " + errorCode);
        setState(taskId, VideoDownloadState.error);
    }
}
