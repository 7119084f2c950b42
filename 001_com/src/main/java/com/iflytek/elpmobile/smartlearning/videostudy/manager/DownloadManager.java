package com.iflytek.elpmobile.smartlearning.videostudy.manager;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.ThisApplication;
import com.iflytek.elpmobile.smartlearning.download.services.DownloadCallback;
import com.iflytek.elpmobile.smartlearning.download.services.DownloadService;
import com.iflytek.elpmobile.smartlearning.videostudy.data.StudyInfo;
import com.iflytek.elpmobile.smartlearning.videostudy.data.StudyUnit;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDetailInfo;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloaded lesson videos, by URL: starts, pauses, resumes and restarts their downloads
 * (through the app's DownloadService), keeps their states (saved in a list file, so they outlive
 * the app) and the edit-mode selection, and tells one listener (the download list) of changes.
 */
public class DownloadManager {

    private static final String ACTION = "com.iflytek.elpmobile.smartlearning.download.services.download_service";
    static final String VIDEO_DIR = ThisApplication.appRootPath + "/video";
    private static final String LIST_FILE = "downloads.json";

    private static DownloadManager instance;

    private final Context context;
    private final Map<String, VideoDownloadItem> items = new LinkedHashMap<String, VideoDownloadItem>();
    private VideoDownloadListener listener;

    protected DownloadManager(Context context) {
        this.context = context.getApplicationContext();
        load();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new com.iflytek.elpmobile.smartlearning.videostudy.download.DownloadManager(context);
        }
        return instance;
    }

    static synchronized DownloadManager current() {
        return instance;
    }

    public void setListener(VideoDownloadListener listener) {
        this.listener = listener;
    }

    public synchronized Map<String, VideoDownloadItem> getItemMap() {
        return items;
    }

    public synchronized List<VideoDownloadItem> getItems() {
        return new ArrayList<VideoDownloadItem>(items.values());
    }

    public synchronized VideoDownloadState getDownloadState(String url) {
        VideoDownloadItem item = url == null ? null : items.get(url);
        return item == null ? null : item.getState();
    }

    /** The downloaded file of a finished video, or null. */
    public synchronized String getLocalPath(String url) {
        VideoDownloadItem item = url == null ? null : items.get(url);
        if (item == null || item.getState() != VideoDownloadState.finish) {
            return null;
        }
        File file = new File(item.getFilePath(), item.getFileName());
        return file.exists() ? file.getAbsolutePath() : null;
    }

    public synchronized boolean isVideoFileExists(String url) {
        return getLocalPath(url) != null;
    }

    /** Starts downloading a video of a stage and unit under the title and file name given. */
    public void addDownload(StudyInfo stage, StudyUnit unit, String title, String fileName, VideoDetailInfo video) {
        VideoDownloadItem item = new VideoDownloadItem(
                new VideoDownloadItem.Category(unit == null ? "" : unit.getId(), unit == null ? "" : unit.getName()),
                new VideoDownloadItem.Category(stage == null ? "" : stage.getId(), stage == null ? "" : stage.getName()),
                title, fileName, VIDEO_DIR, video);
        String url = video.getVideoUrl();
        synchronized (this) {
            items.put(url, item);
        }
        save();
        notifyList(url);
        start(item);
    }

    public Object pause(String url) {
        VideoDownloadItem item = item(url);
        if (item != null) {
            send(2, url, null);
            item.setState(VideoDownloadState.pause);
            save();
            notifyState(url);
        }
        return item;
    }

    public void resume(String url) {
        VideoDownloadItem item = item(url);
        if (item != null) {
            start(item);
        }
    }

    public void resumeDownload(String url) {
        resume(url);
    }

    /** Downloads the video again from the start. */
    public void restart(String url) {
        VideoDownloadItem item = item(url);
        if (item != null) {
            new File(item.getFilePath(), item.getFileName()).delete();
            item.setProgress(0);
            start(item);
        }
    }

    public synchronized void selectAll() {
        for (VideoDownloadItem item : items.values()) {
            item.setSelected(true);
        }
    }

    public synchronized void unselectAll() {
        for (VideoDownloadItem item : items.values()) {
            item.setSelected(false);
        }
    }

    public synchronized boolean hasSelected() {
        for (VideoDownloadItem item : items.values()) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isAllSelected() {
        if (items.isEmpty()) {
            return false;
        }
        for (VideoDownloadItem item : items.values()) {
            if (!item.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /** Stops and removes the ticked videos, with their files. */
    public void deleteSelected() {
        List<VideoDownloadItem> removed = new ArrayList<VideoDownloadItem>();
        synchronized (this) {
            for (VideoDownloadItem item : items.values()) {
                if (item.isSelected()) {
                    removed.add(item);
                }
            }
            for (VideoDownloadItem item : removed) {
                items.remove(item.getVideoInfo().getVideoUrl());
            }
        }
        for (VideoDownloadItem item : removed) {
            String url = item.getVideoInfo().getVideoUrl();
            send(3, url, null);
            new File(item.getFilePath(), item.getFileName()).delete();
            if (listener != null) {
                listener.postRemoveUpdate(url);
            }
        }
        save();
    }

    private synchronized VideoDownloadItem item(String url) {
        return url == null ? null : items.get(url);
    }

    private void start(VideoDownloadItem item) {
        item.setState(VideoDownloadState.wait);
        save();
        notifyState(item.getVideoInfo().getVideoUrl());
        send(1, item.getVideoInfo().getVideoUrl(), item);
    }

    private void send(int actionType, String url, VideoDownloadItem item) {
        Intent intent = new Intent(ACTION);
        intent.setClass(context, DownloadService.class);
        intent.putExtra("EXTRA_ACTION_TYPE", actionType);
        intent.putExtra("EXTRA_URL", url);
        if (item != null) {
            intent.putExtra("EXTRA_FILE_PATH", item.getFilePath());
            intent.putExtra("EXTRA_FILE_NAME", item.getFileName());
            intent.putExtra("EXTRA_SHOW_NOTIFICATION", true);
            intent.putExtra("EXTRA_CALL_BACK", new StoreCallback());
        }
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            if (item != null) {
                update(url, VideoDownloadState.error, -1);
            }
        }
    }

    /** A download event: the new state (or null to keep it) and progress (-1 to keep it). */
    void update(String url, VideoDownloadState state, int progress) {
        VideoDownloadItem item = item(url);
        if (item == null) {
            return;
        }
        if (state != null) {
            item.setState(state);
        }
        if (progress >= 0) {
            item.setProgress(progress);
        }
        if (state != null) {
            save();
        }
        if (listener == null) {
            return;
        }
        if (state == VideoDownloadState.finish) {
            listener.postFinishUpdate(url);
        } else if (state == null) {
            listener.postProgressUpdate(url);
        } else {
            listener.postStateUpdate(url);
        }
    }

    private void notifyState(String url) {
        if (listener != null) {
            listener.postStateUpdate(url);
        }
    }

    private void notifyList(String url) {
        if (listener != null) {
            listener.postListUpdate(url);
        }
    }

    private File listFile() {
        return new File(VIDEO_DIR, LIST_FILE);
    }

    private synchronized void load() {
        File file = listFile();
        if (!file.exists()) {
            return;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] data;
            try {
                data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
            List<VideoDownloadItem> saved = new Gson().fromJson(new String(data, "UTF-8"),
                    new TypeToken<List<VideoDownloadItem>>() {
                    }.getType());
            if (saved != null) {
                for (VideoDownloadItem item : saved) {
                    if (item.getVideoInfo() == null) {
                        continue;
                    }
                    VideoDownloadState state = item.getState();
                    // A download running when the app stopped waits to be resumed.
                    if (state == VideoDownloadState.downloading || state == VideoDownloadState.wait
                            || state == VideoDownloadState.init) {
                        item.setState(VideoDownloadState.pause_passive);
                    }
                    items.put(item.getVideoInfo().getVideoUrl(), item);
                }
            }
        } catch (Exception e) {
            // an unreadable list starts empty
        }
    }

    private synchronized void save() {
        try {
            File dir = new File(VIDEO_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(listFile());
            try {
                out.write(new Gson().toJson(new ArrayList<VideoDownloadItem>(items.values())).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // the states stay in memory
        }
    }

    /** The download service's events for a video, handed to the manager. */
    static class StoreCallback extends DownloadCallback {

        private static final long serialVersionUID = 1L;

        @Override
        public void onStart(String url) {
            DownloadManager manager = current();
            if (manager != null) {
                manager.update(url, VideoDownloadState.downloading, -1);
            }
        }

        @Override
        public void onProgress(String url, int percent) {
            DownloadManager manager = current();
            if (manager != null) {
                manager.update(url, null, percent);
            }
        }

        @Override
        public void onError(String url, int errorCode) {
            DownloadManager manager = current();
            if (manager == null) {
                return;
            }
            switch (errorCode) {
                case 5001: // cancelled: the item is gone already
                    break;
                case 5002: // paused by the user
                    manager.update(url, VideoDownloadState.pause, -1);
                    break;
                case 5003: // waiting for a free download slot
                case 3003: // already running
                    manager.update(url, VideoDownloadState.wait, -1);
                    break;
                case 1001:
                case 1002:
                case 1003: // network trouble: resumed by the user later
                    manager.update(url, VideoDownloadState.pause_passive, -1);
                    break;
                default:
                    manager.update(url, VideoDownloadState.error, -1);
                    break;
            }
        }

        @Override
        public void onFinish(String url) {
            DownloadManager manager = current();
            if (manager != null) {
                manager.update(url, VideoDownloadState.finish, 100);
            }
        }
    }
}
