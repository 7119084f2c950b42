/*
 * Tracks handout downloads by URL and passes their state to registered observers on a single
 * thread. Starting a download records a waiting entry in the in-memory map and hands the job to
 * the shared download service, with this object as the listener. The service's callbacks become
 * messages; handleMessage updates the matching entry's status and progress, then notifies every
 * observer. Deletion runs on a worker thread started on first use and posts a reset back the same
 * way. Lookups fall back to the local cache store for entries that are missing from memory or
 * already finished.
 */
package com.iflytek.elpmobile.pocket.ui.handout.download;

import android.database.Observable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.download.services.DownloadListener;
import com.iflytek.elpmobile.framework.download.services.Downloader;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.handout.download.local.HandoutCacheStore;
import com.iflytek.elpmobile.pocket.ui.handout.download.local.LocalHandoutManager;
import com.iflytek.elpmobile.pocket.ui.utils.AsyncHandlerThread;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Status values used here are 0 not started, 1 waiting, 2 downloading, 4 failed and 5 finished.
 * Observers receive the same mutable entry object that infos holds.
 */
public class HandoutDownloadManager extends Observable implements Handler.Callback, DownloadListener {

    private static final String TAG = "HandoutDownloadManager";

    // definitions
    private static final int MSG_START = 0;
    /**
     * Each service callback is re-posted to handler under one of these codes; MSG_RESET is posted
     * only from the delete path.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_FINISH = 3;
    private static final int MSG_RESET = 4;


    // variables
    private static HandoutDownloadManager instance = null;

    /**
     * Shared download service, obtained with the application context. startDownload skips the
     * download while this is null, for example after release.
     */
    private DownloadManager downloader = null;
    /**
     * Entries are keyed by download URL, not by id; startDownload replaces any earlier entry for
     * the same URL.
     */
    private Map<String, HandoutDownloadInfo> infos = new HashMap<String, HandoutDownloadInfo>();
    /**
     * Built together with the singleton, so it is bound to the Looper of the thread that first
     * calls getInstance, and every observer callback runs on that thread.
     */
    private Handler handler = new Handler(this);
    /**
     * Local store used for lookups of finished handouts and for file deletion; release sets it to
     * null.
     */
    private HandoutCacheStore store;
    /**
     * Background thread for file deletion, created and started on the first deleteFile call.
     */
    private AsyncHandlerThread workThread;

    @Override
    public void registerObserver(Object mObserver) {
        addObserver((HandoutDownloadManager.DownloadObserver) mObserver);
    }

    @Override
    public void unregisterObserver(Object mObserver) {
        removeObserver((HandoutDownloadManager.DownloadObserver) mObserver);
    }

    // constructor
    private HandoutDownloadManager() {
        if (store == null) {
            store = LocalHandoutManager.getInstance();
        }
        downloader = DownloadManager.getInstance(AppEngine.getInstance().getApplication());
    }

    // public methods
    public static HandoutDownloadManager getInstance() {
        // Double-checked lazy creation. release sets instance back to null, so a later call builds
        // a fresh manager with a new handler and store.
        if (instance == null) {
            synchronized (HandoutDownloadManager.class) {
                if (instance == null) {
                    instance = new HandoutDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the in-memory entry while a download is in progress. When the entry is absent or
     * finished (status 5), it reads from the store instead, so a finished handout is reported as
     * the store sees it. May return null, which HandoutDownloadView treats as not started.
     */
    public HandoutDownloadInfo getDownloadInfo(String id, String downUrl) {
        HandoutDownloadInfo info = null;
        if (infos != null) {
            info = infos.get(downUrl);
        }
        //  状态5为下载完成
        if ((info == null || info.getDownStatus() == 5) && store != null) {
            //  检测是否已经下载完成，非实时监听讲义是否被删除
            info = store.getDownloadInfo(downUrl);
        }
        return info;
    }

    /**
     * 下载资源到讲义文件夹
     */
    public void startDownload(String id, String downUrl) {
        // An empty URL does nothing, not even the log call.
        if (!TextUtils.isEmpty(downUrl)) {
            // The file name comes from the URL, so the storage path recorded here matches the one
            // isHandoutExist checks later.
            String fileName = HandoutInfoHelper.getFileName(downUrl);
            String path = HandoutInfoHelper.getStoragePath(fileName);
            HandoutDownloadInfo info = new HandoutDownloadInfo();
            info.setId(id);
            info.setDownloadUrl(downUrl);
            //  等待下载
            info.setDownStatus(1);
            info.setProgress(0);
            info.setStoragePath(path);
            // Any earlier entry for this URL is dropped first, so a retry after failure restarts
            // at status 1 with progress 0. The new entry is stored only when the service exists;
            // otherwise getDownloadInfo falls back to the store.
            infos.remove(downUrl);
            if (downloader != null) {
                infos.put(downUrl, info);
                downloader.download(downUrl, HandoutInfoHelper.getHandoutPath(), fileName, false, this);
            }
            // Logged for every call with a non-empty URL, whether or not the service was present.
            EmbedLogReporter.logHandoutDownload();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START: {
                String downUrl = (String) msg.obj;
                HandoutDownloadInfo info = infos.get(downUrl);
                if (info != null) {
                    //  下载中
                    info.setDownStatus(2);
                    // mObservers is the list kept by android.database.Observable, so observers are
                    // called in the order they registered.
                    for (Object observer : mObservers) {
                        ((DownloadObserver) observer).onDownloadStart3(info);
                    }
                }
            }
            break;
            case MSG_PROGRESS: {
                int progress = msg.arg1;
                String downUrl = (String) msg.obj;
                HandoutDownloadInfo info = infos.get(downUrl);
                if (info != null) {
                    // A progress message also sets status 2, even if the start message has not yet
                    // moved the entry out of waiting.
                    info.setDownStatus(2);
                    info.setProgress(progress);
                    for (Object observer : mObservers) {
                        ((DownloadObserver) observer).onDownloadProgress(info);
                    }
                }
            }
            break;
            case MSG_ERROR: {
                int errorCode = msg.arg1;
                String downUrl = (String) msg.obj;
                HandoutDownloadInfo info = infos.get(downUrl);
                if (info != null) {
                    //  下载失败
                    info.setDownStatus(4);
                    for (Object observer : mObservers) {
                        ((DownloadObserver) observer).onDownloadError3(info, errorCode);
                    }
                }
            }
            break;
            case MSG_FINISH: {
                String downUrl = (String) msg.obj;
                HandoutDownloadInfo info = infos.get(downUrl);
                if (info != null) {
                    //  下载完成
                    info.setDownStatus(5);
                    for (Object observer : mObservers) {
                        ((DownloadObserver) observer).onDownloadFinished(info);
                    }
                }
            }
            break;

            // After a file is deleted, the entry goes back to status 0 with progress 0 so
            // observers can redraw it as not downloaded.
            case MSG_RESET:
                String downUrl = (String) msg.obj;
                HandoutDownloadInfo info = infos.get(downUrl);
                if (info != null) {
                    //  未开始下载
                    info.setDownStatus(0);
                    info.setProgress(0);
                    for (Object observer : mObservers) {
                        ((DownloadObserver) observer).onDownloadReset(info);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Deletion runs off the handler thread on a worker that is created once and reused. When store
     * is null nothing is queued and no reset is posted.
     */
    public void deleteFile(final String downUrl, final String path) {
        if (store != null) {
            if (workThread == null) {
                workThread = new AsyncHandlerThread(HandoutDownloadManager.class.getSimpleName());
                workThread.start();
            }
            workThread.post(new Runnable() {
                @Override
                public void run() {
                    if (store != null) {
                        store.deleteLocalFile(downUrl, path);
                    }
                    // The reset is posted back to handler so observers receive it on the same
                    // thread as every other callback.
                    sendMessage(MSG_RESET, downUrl);
                }
            });
        }
    }

    /**
     * Used only by the delete path; the service callbacks build their messages inline with the
     * same fields.
     */
    private void sendMessage(int msgType, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = msgType;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }

    private void saveDownloadInfo(final HandoutDownloadInfo info) {
        if (store != null) {
            store.updateDownloadInfo(info);
        }
    }

    /**
     * Tears down the singleton. It drops every observer, stops the worker, discards queued
     * messages so no pending callback reaches observers, clears the entries and resets instance so
     * the next getInstance starts fresh.
     */
    public void release() {
        unregisterAll();
        if (workThread != null) {
            workThread.quit();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        infos.clear();
        downloader = null;
        store = null;
        instance = null;
    }

    @Override
    public void onDownloadStart(String downUrl) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_START;
            msg.obj = downUrl;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onDownloadProcess(String downUrl, int rate) {
        if (infos != null) {
            HandoutDownloadInfo info = infos.get(downUrl);
            //  进度变化超过10才通知界面
            if (info != null && rate > info.getProgress() + 10 && handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_PROGRESS;
                msg.arg1 = rate;
                msg.obj = downUrl;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onDownloadError(String downUrl, int errorCode) {
        // For these two codes the method returns at once: the entry keeps its current status and
        // no message is posted.
        switch (errorCode) {
            //  这两种错误码不通知界面
            case 3003:
            case 4001:
                return;
            default:
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_ERROR;
                    msg.arg1 = errorCode;
                    msg.obj = downUrl;
                    handler.sendMessage(msg);
                }
                break;
        }
    }

    @Override
    public void onDownloadFinish(String downUrl) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_FINISH;
            msg.obj = downUrl;
            handler.sendMessage(msg);
        }
    }


    /**
     * Callbacks run on the handler's thread and receive the manager's own entry object for the
     * URL.
     */
    public interface DownloadObserver {
        /**
         * 下载开始后的UI更新
         */
        void onDownloadStart3(HandoutDownloadInfo downloadInfo);

        /**
         * 下载失败后的UI更新
         */
        void onDownloadError3(HandoutDownloadInfo downloadInfo, int errorCode);

        /**
         * 下载进度更新,按照进度的变化更新进度信息
         */
        void onDownloadProgress(HandoutDownloadInfo downloadInfo);

        /**
         * 下载成功后的UI更新
         */
        void onDownloadFinished(HandoutDownloadInfo downloadInfo);

        /**
         * 重置讲义UI
         */
        void onDownloadReset(HandoutDownloadInfo downloadInfo);
    }

    /**
     * Registration errors from Observable, such as a null or an already registered observer, are
     * swallowed, so adding the same observer twice leaves a single registration.
     */
    public void addObserver(HandoutDownloadManager.DownloadObserver observer) {
        try {
            super.registerObserver(observer);
        } catch (Exception e) {
        }
    }

    /**
     * Removing an observer that is not registered is ignored in the same way.
     */
    public void removeObserver(HandoutDownloadManager.DownloadObserver observer) {
        try {
            super.unregisterObserver(observer);
        } catch (Exception e) {
        }
    }

}
