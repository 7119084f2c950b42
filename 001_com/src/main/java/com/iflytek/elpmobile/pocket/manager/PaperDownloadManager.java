/*
 * Downloads exam papers into the handouts directory and reports each paper's state to registered
 * observers, keeping two in-memory caches: progress per paper while it downloads, and whether a
 * paper's file exists, keyed by its hashCode. startDownload either reports an existing file at
 * once or hands the URL to the framework DownloadManager along with a PaperDownloadCallback. That
 * callback updates both caches and posts messages to PaperHandler, which calls every observer on
 * the handler's looper. Messages are posted only while at least one observer is registered, so a
 * state change with no observers leaves no notification behind.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.database.Observable;
import android.os.Handler;
import android.os.Message;
import android.webkit.URLUtil;

import com.iflytek.elpmobile.framework.download.services.DownloadListener;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.Paper;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.HashMap;
import java.util.Map;

public class PaperDownloadManager extends Observable<PaperDownloadManager.PaperDownloadObserver> {

    /**
     * Message codes handled by PaperHandler.handleMessage; each send method sets exactly one of
     * them.
     */
    private static final int MSG_EXISTS = 199;
    private static final int MSG_STARTED = 200;
    private static final int MSG_PROGRESS = 201;
    private static final int MSG_FINISHED = 202;
    private static final int MSG_ERROR = 400;

    /*** 下载中考卷缓存 */
    private final Map<Paper, Integer> downloadingMap = new HashMap<Paper, Integer>();
    /*** 是否存在缓存 ***/
    private final Map<Integer, Boolean> existMap = new HashMap<Integer, Boolean>();
    /**
     * Local paths are this directory with the file name appended directly, and no separator is
     * inserted between the two.
     */
    private String downloadDir;

    /**
     * A Handler built with no looper argument binds to the looper of the thread running the
     * constructor, here the thread that first calls getInstance.
     */
    private PaperHandler handler = new PaperHandler(this);

    private volatile static PaperDownloadManager instance;

    private PaperDownloadManager() {
        downloadDir = AppEngine.getInstance().getHandoutsDir();
    }

    /**
     * Double-checked locking on a volatile field, so only the first caller builds the instance and
     * later calls skip the lock.
     */
    public static PaperDownloadManager getInstance() {
        if (instance == null) {
            synchronized (PaperDownloadManager.class) {
                if (instance == null)
                    instance = new PaperDownloadManager();
            }
        }
        return instance;
    }

    /**
     * 考卷是否已经下载
     *
     * @param paper
     * @return
     */
    public boolean isDownloaded(Paper paper) {
        // The first query per hashCode hits the file system and the answer is cached; later
        // queries return that cached value until clearExistCache, so a file deleted afterwards
        // still reads as downloaded.
        int hash = paper.hashCode();
        boolean exist;
        if (existMap.containsKey(hash)) {
            exist = existMap.get(hash);
        } else {
            exist = FileUtils.exists(getLocalPath(paper));
            existMap.put(hash, exist);
        }
        return exist;
    }

    public String getLocalPath(Paper paper) {
        // The file name is derived from the URL by CommonUtils.buildCachedFileName, so papers with
        // the same URL share one local file.
        String fileName = toFileName(paper.getUrl());
        return String.format("%s%s", downloadDir, fileName);
    }

    /**
     * 是否正在下载
     *
     * @param paper
     * @return
     */
    public boolean isDownloading(Paper paper) {
        return downloadingMap.containsKey(paper);
    }

    /**
     * 正在下载进度
     *
     * @param paper
     * @return
     */
    public int getDownloadProgress(Paper paper) {
        // -1 means the paper is not in downloadingMap; 0 means the download has started and no
        // progress has been reported yet.
        int progress = -1;
        if (downloadingMap.containsKey(paper))
            progress = downloadingMap.get(paper);
        return progress;
    }

    /**
     * 开始下载
     *
     * @param paper
     */
    public void startDownload(Paper paper) {
        final String url = paper.getUrl();

        final String fileName = toFileName(url);

        // A URL that is not a network URL only produces a toast; observers hear nothing and no
        // cache changes.
        if (!URLUtil.isNetworkUrl(url)) {
            CommonUtils.showToastRes(AppEngine.getInstance().getApplication(), R.string.str_pocket_error_download_url);
            return;
        }
        DownloadInfo info;
        info = new DownloadInfo();
        // Checks the disk directly rather than existMap, so a cached false does not stop a
        // download and a file already present is reported without downloading.
        if (FileUtils.exists(String.format("%s%s", downloadDir, fileName))) {
            info.paper = paper;
            // Only paper is set on this path; handleMessage marks existMap itself when the exists
            // message arrives.
            handler.sendExists(info);
        } else {
            info.paper = paper;
            info.myHandler = handler;
            info.downloadingMap = this.downloadingMap;
            info.existMap = this.existMap;

            // Observers get onPaperStarted here and again when onDownloadStart fires;
            // downloadingMap is filled only by that callback, so isDownloading stays false until
            // then.
            handler.sendStarted(info);
            DownloadManager.getInstance(AppEngine.getInstance().getApplication())
                    .download(url, downloadDir, fileName, false, new PaperDownloadCallback(info));

            /** 下载统计 */
            CourseApi.addDownloadPaperCount(paper.getId());
        }
    }

    /**
     * Forces the next isDownloaded call for each paper to check the file system again.
     */
    public void clearExistCache() {
        existMap.clear();
    }

    private String toFileName(String url) {
        return CommonUtils.buildCachedFileName(url);
    }

    /**
     * Bundles the paper with references to the manager's maps and handler, so the static callback
     * can update them without holding the manager.
     */
    private static class DownloadInfo {
        Map<Paper, Integer> downloadingMap;
        Map<Integer, Boolean> existMap;
        Paper paper;
        PaperHandler myHandler;
    }

    private static class PaperHandler extends Handler {
        /**
         * The owner is read for its observer list and for existMap.
         */
        PaperDownloadManager owner;

        PaperHandler(PaperDownloadManager owner) {
            this.owner = owner;
        }

        void sendExists(DownloadInfo info) {
            // Each send method skips posting when no observer is registered; the same check
            // repeats in the four below.
            if (!ListUtils.isEmpty(owner.mObservers)) {
                Message msg = obtainMessage();
                msg.what = MSG_EXISTS;
                msg.obj = info;
                sendMessage(msg);
            }
        }

        void sendStarted(DownloadInfo info) {
            if (!ListUtils.isEmpty(owner.mObservers)) {
                Message msg = obtainMessage();
                msg.what = MSG_STARTED;
                msg.obj = info;
                sendMessage(msg);
            }
        }

        void sendProgress(DownloadInfo info, int progress) {
            if (!ListUtils.isEmpty(owner.mObservers)) {
                Message msg = obtainMessage();
                msg.what = MSG_PROGRESS;
                msg.obj = info;
                // Progress travels in arg1, so observers receive the int exactly as the download
                // manager reported it.
                msg.arg1 = progress;
                sendMessage(msg);
            }
        }

        void sendError(DownloadInfo info, int errorCode) {
            if (!ListUtils.isEmpty(owner.mObservers)) {
                Message msg = obtainMessage();
                msg.what = MSG_ERROR;
                msg.obj = info;
                msg.arg1 = errorCode;
                sendMessage(msg);
            }
        }

        void sendFinished(DownloadInfo info) {
            if (!ListUtils.isEmpty(owner.mObservers)) {
                Message msg = obtainMessage();
                msg.what = MSG_FINISHED;
                msg.obj = info;
                sendMessage(msg);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadInfo info = (DownloadInfo) msg.obj;

            switch (msg.what) {
                case MSG_EXISTS:
                    // Existence is set here because the startDownload exists path does not touch
                    // existMap; for the callback's 4001 case it is simply set twice.
                    owner.existMap.put(info.paper.hashCode(), true);
                    for (PaperDownloadObserver observer : owner.mObservers) {
                        observer.onPaperCompleted(info.paper);
                    }
                    break;
                case MSG_STARTED:
                    for (PaperDownloadObserver observer : owner.mObservers) {
                        observer.onPaperStarted(info.paper);
                    }
                    break;
                case MSG_PROGRESS:
                    for (PaperDownloadObserver observer : owner.mObservers) {
                        observer.onPaperProgress(info.paper, msg.arg1);
                    }
                    break;
                case MSG_FINISHED:
                    for (PaperDownloadObserver observer : owner.mObservers) {
                        observer.onPaperFinished(info.paper);
                    }
                    break;
                case MSG_ERROR:
                    for (PaperDownloadObserver observer : owner.mObservers) {
                        observer.onPaperError(info.paper, msg.arg1);
                    }
                    break;
            }
        }
    }

    public interface PaperDownloadObserver {
        void onPaperCompleted(Paper paper);

        void onPaperProgress(Paper paper, int progress);

        void onPaperStarted(Paper paper);

        void onPaperError(Paper paper, int errorCode);

        void onPaperFinished(Paper paper);
    }

    private static class PaperDownloadCallback implements DownloadListener {
        private DownloadInfo info;

        PaperDownloadCallback(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void onDownloadStart(String url) {
            info.downloadingMap.put(info.paper, 0);
            info.myHandler.sendStarted(info);
        }

        @Override
        public void onDownloadProcess(String url, int progress) {
            info.downloadingMap.put(info.paper, progress);
            info.myHandler.sendProgress(info, progress);
        }

        @Override
        public void onDownloadError(String url, int errorCode) {
            // 3003 does nothing, so the paper stays in downloadingMap with its last progress; 4001
            // is treated as an existing file; 5003 also cancels the URL; all other codes, 5001
            // included, remove the progress entry and report onPaperError.
            switch (errorCode) {
                case 3003:
                    break;
                case 5001:
                    info.downloadingMap.remove(info.paper);
                    info.myHandler.sendError(info, errorCode);
                    break;
                case 4001:
                    // 文件已存在，按已下载处理
                    info.existMap.put(info.paper.hashCode(), true);
                    info.downloadingMap.remove(info.paper);
                    info.myHandler.sendExists(info);
                    break;
                case 5003:
                    info.downloadingMap.remove(info.paper);
                    DownloadManager.getInstance(AppEngine.getInstance().getApplication()).cancel(url);
                    info.myHandler.sendError(info, errorCode);
                    break;
                default:
                    info.downloadingMap.remove(info.paper);
                    info.myHandler.sendError(info, errorCode);
                    break;
            }
        }

        @Override
        public void onDownloadFinish(String url) {
            // The progress entry is removed before existence is set and observers are notified, so
            // a finished paper moves from isDownloading to isDownloaded.
            info.downloadingMap.remove(info.paper);
            info.existMap.put(info.paper.hashCode(), true);
            info.myHandler.sendFinished(info);
        }
    }

}
