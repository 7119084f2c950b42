/*
 * Keeps one registry of video downloads keyed by video URL, drives the shared DownloadManager with
 * it, and mirrors state changes into the VideoDownloadCache table so the list survives restarts.
 * Requests go out through startDownload, the pause and resume methods, cancelDownload and
 * againDownload. Downloader callbacks are turned into Handler messages and applied in
 * handleMessage, which updates the item, tells the registered listener and saves or deletes its
 * row. A NetworkReceiver passively pauses active downloads when Wi-Fi drops and resumes only those
 * when it returns, while deletion is two-step: mark items, then deleteMarkedItems.
 */
package com.iflytek.elpmobile.assignment.videodownload;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.iflytek.elpmobile.assignment.db.DBManager;
import com.iflytek.elpmobile.assignment.db.VideoDownloadCache;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.utils.VideoDownloadDbObserver;
import com.iflytek.elpmobile.assignment.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.assignment.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.download.services.DownloadListener;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the downloader's callback target and as the Handler.Callback that applies those
 * callbacks, so every download event passes through this one object.
 */
public class VideoDownloadManager implements Handler.Callback, DownloadListener {
    private static final String TAG = "VideoDownloadManager";
    /**
     * Created lazily by getInstance and then shared, so all screens see the same map and listener.
     */
    private static VideoDownloadManager instance;

    /**
     * Message codes that carry each downloader callback from onDownload* to the matching case in
     * handleMessage.
     */
    private static final int MSG_START = 0;
    private static final int MSG_PROCESS = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_FINISH = 3;

    private Context context; // 加载文件的上下文
    /**
     * Ends with a separator so a file name can be appended directly; null when external storage is
     * unavailable, and every method that touches files or starts a download checks it first.
     */
    public String videoDir = null;  // 保存路径（缓存目录）
    /**
     * Keyed by the video URL; the value carries state, percent and the delete mark. HashMap
     * iteration order is unspecified, so lists built from it have no stable order.
     */
    private Map<String, VideoDownloadItem> downloadItems = new HashMap<String, VideoDownloadItem>();

    private Handler handler;

    private NetworkReceiver networkReceiver;
    private DownloadListener listener; // 下载状态监听者

    private VideoDownloadDbObserver databaseWatcher;

    private VideoDownloadCache cacheTable;

    ////////////////////////////////////////////////
    // 创建单例
    private VideoDownloadManager(Context context) {
        this.context = context;
        initVideoDir();
        // A Handler built without a Looper binds to the thread running this constructor, which
        // must have one; all of handleMessage, including listener calls and database writes, then
        // runs on that thread.
        handler = new Handler(this);
        // Takes the VideoDownloadCacheTable from the DB manager AppEngine returns for id 2; the
        // casts throw ClassCastException if other types are registered there.
        cacheTable = (VideoDownloadCache) ((DBManager) AppEngine.getInstance().getManager((byte) 2))
                .getTableManager("VideoDownloadCacheTable");

        // 恢复上次记录的下载项
        restoreDownloadItems();
    }

    public static VideoDownloadManager getInstance(Context context) {
        if (instance == null)
            instance = new VideoDownloadManager(context.getApplicationContext());
        return instance;
    }

    private void initVideoDir() {
        try {
            if (StorageUtils.isStorageMounted()) {
                // For example a cache dir of <cache> gives <cache>/video/, created below if it is
                // missing.
                videoDir = context.getExternalCacheDir().getPath() + File.separator + "video" + File.separator;
            }
        } catch (Exception e) {
            // getExternalCacheDir can return null, making getPath throw; the catch leaves videoDir
            // null so downloads are disabled rather than crashing.
            videoDir = null;
        } finally {
            if (videoDir != null) {
                File videoDirFile = new File(videoDir);
                if (!videoDirFile.exists()) {
                    videoDirFile.mkdirs();
                }
            }
        }
    }

    /**
     * Returns the live map, so a caller's changes alter this manager's state directly.
     */
    public Map<String, VideoDownloadItem> getDownloadItems() {
        return downloadItems;
    }

    // 获取下载项列表
    public List<VideoDownloadItem> getDownloadDataList() {
        List<VideoDownloadItem> values = new ArrayList<VideoDownloadItem>();
        // Entries come out in HashMap order, not in the order downloads were started.
        for (Object key : downloadItems.keySet()) {
            String keyString = key.toString();
            values.add(downloadItems.get(keyString));
        }
        Logger.debug(TAG, "getDownloadDataList:" + values.toString());
        return values;
    }

    // 开始下载
    public void startDownload(VideoSubjectInfo subject, VideoGradeInfo grade, String title, String videoName, VideoDetailInfo video) {
        // With no video directory the request is dropped silently: no item is added and nothing is
        // downloaded.
        if (videoDir != null) {
            String url = video.getVideoUrl();
            Logger.debug(TAG, "startDownload: url=" + url + ", name=" + videoName);

            // 添加到下载项
            VideoDownloadItem item = new VideoDownloadItem();
            item.setSubject(subject);
            item.setGrade(grade);
            item.setTitle(title);
            item.setName(videoName);
            item.setVideo(video);
            item.setState(VideoDownloadState.init);
            item.setPercent(0);
            // A second start for the same URL replaces the earlier item; the new item is not saved
            // here but on its first MSG_START or MSG_PROCESS.
            downloadItems.put(url, item);

            // Passing this as the callback routes the downloader's events back through onDownload*
            // into handleMessage.
            DownloadManager.getInstance(context).download(url, videoDir, videoName, false, this);
        }
    }

    // 暂停所有下载项
    public void pauseAll() {
        Logger.debug(TAG, "pauseAll");
        for (VideoDownloadItem item : downloadItems.values()) {
            // Only init, wait and downloading items are paused; their state is left as is here and
            // changes only when a callback reaches handleMessage.
            if (item.getState() == VideoDownloadState.init
                    || item.getState() == VideoDownloadState.wait
                    || item.getState() == VideoDownloadState.downloading)
                pauseDownload(item.getVideo().getVideoUrl());
        }
    }

    // 被动暂停所有下载项
    public void pauseAllPassive() {
        Logger.debug(TAG, "pauseAllPassive");
        for (VideoDownloadItem item : downloadItems.values()) {
            if (item.getState() == VideoDownloadState.init
                    || item.getState() == VideoDownloadState.wait
                    || item.getState() == VideoDownloadState.downloading) {
                // Marking before pausing means a following 5002 error keeps pause_passive, which
                // is how resumeAllPassive later finds it; the new state is not saved until the
                // next callback.
                item.setState(VideoDownloadState.pause_passive);
                pauseDownload(item.getVideo().getVideoUrl());
            }
        }
    }

    //暂停下载
    public void pauseDownload(String url) {
        Logger.debug(TAG, "pauseDownload: url=" + url);
        DownloadManager.getInstance(context).pause(url);
    }

    // 恢复被动暂停的下载项
    public void resumeAllPassive() {
        Logger.debug(TAG, "resumeAllPassivePauseDownloads");
        for (VideoDownloadItem item : downloadItems.values()) {
            if (item.getState() == VideoDownloadState.pause_passive) {
                // Items the user paused (state pause) are not touched, so regaining Wi-Fi restarts
                // only what the network change stopped.
                resumeDownload(item.getVideo().getVideoUrl());
            }
        }
    }

    // 恢复全部下载项
    public void resumeAll() {
        Logger.debug(TAG, "resumeAll");
        for (VideoDownloadItem item : downloadItems.values()) {
            if (item.getState() == VideoDownloadState.pause_passive
                    || item.getState() == VideoDownloadState.pause)
                resumeDownload(item.getVideo().getVideoUrl());
        }
    }

    // 恢复下载
    public void resumeDownload(String url) {
        Logger.debug(TAG, "resumeDownload: url=" + url);
        if (videoDir != null) {
            VideoDownloadItem item = downloadItems.get(url);
            // Reuses the stored file name so the downloader continues the same file; the URL must
            // already be in the map, since a missing item makes getName throw
            // NullPointerException.
            DownloadManager.getInstance(context).download(url, videoDir, item.getName(), false, this);
        }
    }

    // 取消下载
    public void cancelDownload(String url) {
        Logger.debug(TAG, "cancelDownload: url=" + url);
        // The item stays in the map; it leaves only when a 5001 error arrives or through
        // deleteMarkedItems.
        DownloadManager.getInstance(context).cancel(url);
    }

    public void againDownload(String url) {
        Logger.debug(TAG, "againDownload: url=" + url);
        if (videoDir != null) {
            VideoDownloadItem item = downloadItems.get(url);
            downloadItems.remove(url);
            // Resets to init with 0 percent and saves that before restarting, so the stored row no
            // longer shows the old state.
            item.setState(VideoDownloadState.init);
            item.setPercent(0);
            downloadItems.put(url, item);
            saveItem(item);
            DownloadManager.getInstance(context).download(url, videoDir, item.getName(), false, this);
        }
    }

    // 释放下载管理器
    public void release() {
        // The receiver goes first so no later Wi-Fi broadcast resumes the items being paused.
        unregisterNetworkReceiver();

        // 全量暂停
        pauseAll();
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    ////////////////////////////////////////////////
    // 删除模式相关
    public void markAllToDelete() {
        for (VideoDownloadItem item : downloadItems.values()) {
            item.setToDelete(true);
        }
    }

    public void unmarkAllToDelete() {
        for (VideoDownloadItem item : downloadItems.values()) {
            item.setToDelete(false);
        }
    }

    public boolean hasItemToDelete() {
        for (VideoDownloadItem item : downloadItems.values()) {
            // Returns false for an empty map.
            if (item.isToDelete()) return true;
        }
        return false;
    }

    public boolean isAllToDelete() {
        for (VideoDownloadItem item : downloadItems.values()) {
            // Returns true for an empty map, since no item fails the check.
            if (!item.isToDelete()) return false;
        }
        return true;
    }

    public void deleteMarkedItems() {
        // Removal goes through the iterator so deleting while looping does not throw
        // ConcurrentModificationException.
        Iterator<String> iterator = downloadItems.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            VideoDownloadItem item = downloadItems.get(key);
            if (item.isToDelete()) {
                // 已完成下载项
                if (item.getState() == VideoDownloadState.finish) {
                    // Finished items lose their full file; pause, pause_passive and error items
                    // lose their .download partial file; init, wait and downloading items are
                    // cancelled instead.
                    deleteFile(item.getName());
                }
                // 半成品下载项
                else if (item.getState() == VideoDownloadState.pause
                        || item.getState() == VideoDownloadState.pause_passive
                        || item.getState() == VideoDownloadState.error) {
                    // 删除本地缓存文件
                    deleteTempFile(item.getName());
                }
                // （包括）未下载/等待下载/正在下载
                else {
                    // 取消下载
                    cancelDownload(item.getVideo().getVideoUrl());
                }
                // 删除下载项关联
                iterator.remove();
                // The row is deleted whatever the state was, so a deleted item is not restored on
                // next start.
                deleteItem(item);
            }
        }
    }

    ////////////////////////////////////////////////
    // 获取下载项的状态
    public String getLocalUrl(String url) {
        Logger.debug(TAG, "getLocalUrl:" + downloadItems.toString());
        if (videoDir == null) {
            return null;
        } else {
            VideoDownloadItem item = downloadItems.get(url);
            if (item == null) {
                return null;
            } else {
                // Only finished items yield a path, e.g. <cache>/video/ plus a name a.mp4 gives
                // <cache>/video/a.mp4; any other state returns null.
                if (item.getState() == VideoDownloadState.finish) {
                    return videoDir + item.getName();
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Null means the URL was never started or has been removed.
     */
    public VideoDownloadState getDownloadState(String url) {
        VideoDownloadItem item = downloadItems.get(url);
        if (item == null) {
            return null;
        }
        return item.getState();
    }

    // 检查本地视频文件
    public boolean isDownloaded(String url) {
        if (videoDir == null) {
            return false;
        } else {
            VideoDownloadItem item = downloadItems.get(url);
            if (item == null) {
                return false;
            }
            // Looks at the file on disk whatever the state, so a finished item whose file was
            // deleted returns false while getLocalUrl still returns its path.
            String localPath = videoDir + item.getName();
            return FileUtils.fileExists(localPath);
        }
    }

    public void clearVideoDir() {
        if (videoDir != null) {
            File videoDirFile = new File(videoDir);
            FileUtils.delete(videoDirFile);
        }
    }

    // 删除下载缓存文件
    private void deleteTempFile(String name) {
        if (videoDir != null) {
            // A partial download lives next to the final file under the same name plus
            // ".download".
            File tempFile = new File(videoDir + name + ".download");
            if (tempFile.exists()) {
                FileUtils.delete(tempFile);
            }
        }
    }

    // 删除完整的文件
    private void deleteFile(String name) {
        if (videoDir != null) {
            File mediaFile = new File(videoDir + name);
            if (mediaFile.exists()) {
                FileUtils.delete(mediaFile);
            }
        }
    }

    ////////////////////////////////////////////////
    // 下载回调通过Handler转交处理
    @Override
    public void onDownloadStart(String url) {
        Logger.debug(TAG, "onDownloadStart:" + url);
        // Callbacks are handed to the Handler, so state changes, listener calls and saves all
        // happen one at a time on the Handler's thread.
        Message msg = handler.obtainMessage();
        msg.what = MSG_START;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    @Override
    public void onDownloadProcess(String url, int percent) {
        // 显示进度
        Message msg = handler.obtainMessage();
        msg.what = MSG_PROCESS;
        msg.arg1 = percent;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    @Override
    public void onDownloadError(String url, int errorCode) {
        Logger.debug(TAG, "onDownloadError url:" + url + "  errorCode:" + errorCode);
        Message msg = handler.obtainMessage();
        msg.what = MSG_ERROR;
        msg.arg1 = errorCode;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    @Override
    public void onDownloadFinish(String url) {
        Logger.debug(TAG, "onDownloadFinish url:" + url);
        Message finishMsg = handler.obtainMessage();
        finishMsg.what = MSG_FINISH;
        finishMsg.obj = url;
        handler.sendMessage(finishMsg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case first looks up the URL; messages for URLs no longer in the map, for example
        // after deletion or a 5001 error, are ignored.
        switch (msg.what) {
            case MSG_START: {
                String url = (String) msg.obj;
                VideoDownloadItem item = downloadItems.get(url);
                if (item != null) {
                    // 更新状态并持久化
                    item.setState(VideoDownloadState.downloading);
                    // 通知监听者
                    if (listener != null) {
                        listener.onStart(url);
                    }
                    saveItem(item);
                }
                break;
            }

            case MSG_PROCESS: {
                int percent = msg.arg1;
                String url = (String) msg.obj;
                VideoDownloadItem item = downloadItems.get(url);
                if (item != null) {
                    // 更新状态并持久化
                    item.setState(VideoDownloadState.downloading);
                    item.setPercent(percent);
                    // 通知监听者
                    if (listener != null) {
                        listener.onProgress(url, percent);
                    }
                    saveItem(item);
                }
                break;
            }

            case MSG_ERROR: {
                int errorCode = msg.arg1;
                String url = (String) msg.obj;
                VideoDownloadItem item = downloadItems.get(url);
                if (item != null) {
                    // Error handling by code: 5003 sets wait; 5002 sets pause unless the item is
                    // already pause_passive; 5001 removes the item and its row; 1001 and 1003 set
                    // pause_passive; 3003 keeps the state; any other code sets error.
                    if (errorCode == 5003) {
                        // 数据库更新状态
                        item.setState(VideoDownloadState.wait);
                    } else if (errorCode == 5002) {
                        // 被动暂停的状态下不再处理
                        if (item.getState() != VideoDownloadState.pause_passive) {
                            // 更新状态并持久化
                            item.setState(VideoDownloadState.pause);
                        }
                    } else if (errorCode == 5001) {
                        // 数据重置到未加入下载项之前
                        downloadItems.remove(url);
                        // 删除数据库记录
                        deleteItem(item);
                    } else if (errorCode == 1001
                            || errorCode == 1003) {
                        item.setState(VideoDownloadState.pause_passive);
                    } else {
                        // 数据库标示下载出错
                        if (errorCode != 3003) {
                            item.setState(VideoDownloadState.error);
                        }
                    }
                    // 通知监听者
                    if (listener != null) {
                        // Only 5003 is reported as onWait; every other code, including 5001,
                        // reaches onError.
                        if (errorCode == 5003) {
                            listener.onWait(url);
                        } else {
                            listener.onError(url, errorCode);
                        }
                    }
                    // For 5001 the row was just deleted, so saving here would write it back.
                    if (errorCode != 5001) {
                        saveItem(item);
                    }
                }
                break;
            }

            case MSG_FINISH: {
                String url = (String) msg.obj;
                VideoDownloadItem item = downloadItems.get(url);
                if (item != null) {
                    // 更新状态并持久化
                    item.setState(VideoDownloadState.finish);
                    // 通知监听者
                    if (listener != null) {
                        listener.onFinish(url);
                    }
                    saveItem(item);
                }
                break;
            }
        }

        // Returning false lets the Handler's own handleMessage run as well after this one.
        return false;
    }

    // 恢复下载，使用持久保存的上次退出的下载项
    private void restoreDownloadItems() {
        List<VideoDownloadItem> list = cacheTable.loadAll();
        // With no stored items, the whole video directory is cleared, removing files that no row
        // refers to.
        if (list == null || list.size() == 0) {
            clearVideoDir();
        } else {
            for (VideoDownloadItem item : list) {
                // 未完成的下载项置为暂停
                if (item.getState() == VideoDownloadState.init || item.getState() == VideoDownloadState.wait || item.getState() == VideoDownloadState.downloading) {
                    item.setState(VideoDownloadState.pause);
                }
                downloadItems.put(item.getVideo().getVideoUrl(), item);
                saveItem(item);
            }
        }
    }

    ////////////////////////////////////////////////
    // 持久化数据库操作被调用处
    private void saveItem(VideoDownloadItem item) {
        cacheTable.saveItem(item);
    }

    private void deleteItem(VideoDownloadItem item) {
        cacheTable.deleteItem(item);
    }

    @SuppressLint("SdCardPath")
    private void startWatchingDatabase() {
        String path = "/data/data/" + context.getApplicationInfo().packageName + File.separator
                + "databases" + File.separator
                + "database";
        databaseWatcher = new VideoDownloadDbObserver(context, path);
        databaseWatcher.startWatching();
    }

    ////////////////////////////////////////////////
    // 网络类型变化开启接收器
    public void registerNetworkReceiver() {
        try {
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            // This is the connectivity change broadcast; any failure to register is ignored,
            // leaving downloads unaffected by network changes.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
        }
    }

    public void unregisterNetworkReceiver() {
        try {
            // The field is not cleared after unregistering, so a second call throws
            // IllegalArgumentException, which the catch absorbs.
            if (networkReceiver != null) {
                context.unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
        }
    }

    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // 判断WiFi是否已连接
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Any state other than Wi-Fi connected, including a mobile-data-only connection,
                // pauses active downloads passively.
                if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
                    resumeAllPassive();
                } else {
                    pauseAllPassive();
                }
            }
        }
    }

    ////////////////////////////////////////////////
    // 下载状态回调
    public interface DownloadListener {
        /**
         * Called from handleMessage on the Handler's thread, before the item's row is saved; only
         * one listener is held at a time.
         */
        public void onStart(String url);

        public void onWait(String url);

        public void onProgress(String url, int percent);

        public void onError(String url, int errorCode);

        public void onFinish(String url);
    }
}
