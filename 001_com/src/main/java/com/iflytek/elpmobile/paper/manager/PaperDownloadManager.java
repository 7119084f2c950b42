package com.iflytek.elpmobile.paper.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.paper.data.PaperDownloadItem;
import com.iflytek.elpmobile.paper.data.PaperDownloadState;
import com.iflytek.elpmobile.paper.db.PaperDownloadCacheManager;
import com.iflytek.elpmobile.paper.engine.AppEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads of exam papers (PDF files) into the app's paper folder, keyed by url. The list is
 * kept in the PaperDownloadCacheTable; the framework DownloadManager does the transfer, and its
 * events are applied on the main thread and passed on to the listener (the download list page).
 */
public class PaperDownloadManager implements Handler.Callback,
        com.iflytek.elpmobile.framework.download.services.DownloadListener {

    public interface DownloadListener {
        void onDownloadWait(String url);

        void onDownloadStart(String url);

        void onDownloadProcess(String url, int progress);

        void onDownloadError(String url, int error);

        void onDownloadFinish(String url);
    }

    private static final int MSG_START = 1;
    private static final int MSG_PROCESS = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_FINISH = 4;

    private static PaperDownloadManager instance;

    private final Context context;
    private final Handler handler;
    private final Map<String, PaperDownloadItem> downloadMap = new LinkedHashMap<String, PaperDownloadItem>();
    private final String cacheDir;
    private DownloadListener listener;

    private PaperDownloadManager(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper(), this);
        File dir = new File(this.context.getFilesDir(), "paper_downloads");
        dir.mkdirs();
        this.cacheDir = dir.getAbsolutePath();
        PaperDownloadCacheManager table = cacheTable();
        if (table != null) {
            for (PaperDownloadItem item : table.loadAll()) {
                downloadMap.put(item.getUrl(), item);
            }
        }
    }

    public static synchronized PaperDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PaperDownloadManager(context);
        }
        return instance;
    }

    private PaperDownloadCacheManager cacheTable() {
        if (AppEngine.getInstance().getAppContext() == null) {
            return null;
        }
        return (PaperDownloadCacheManager) AppEngine.getInstance().getDbManager().getTable("PaperDownloadCacheTable");
    }

    private void save(PaperDownloadItem item) {
        PaperDownloadCacheManager table = cacheTable();
        if (table != null) {
            table.saveItem(item);
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public List<PaperDownloadItem> getDownloadList() {
        return new ArrayList<PaperDownloadItem>(downloadMap.values());
    }

    public Map<String, PaperDownloadItem> getDownloadMap() {
        return downloadMap;
    }

    /** Starts (or restarts from the beginning) the download of a paper already in the list. */
    public void startDownload(String url) {
        PaperDownloadItem item = downloadMap.get(url);
        if (item == null) {
            return;
        }
        item.setState(PaperDownloadState.wait);
        save(item);
        if (listener != null) {
            listener.onDownloadWait(url);
        }
        DownloadManager.getInstance(context).download(url, cacheDir, item.getName(), false, this);
    }

    public void resumeDownload(String url) {
        startDownload(url);
    }

    public void retryDownload(String url) {
        PaperDownloadItem item = downloadMap.get(url);
        if (item != null) {
            item.setPercent(0);
        }
        startDownload(url);
    }

    public void selectAll() {
        for (PaperDownloadItem item : downloadMap.values()) {
            item.setToDelete(true);
        }
    }

    public void deselectAll() {
        for (PaperDownloadItem item : downloadMap.values()) {
            item.setToDelete(false);
        }
    }

    public boolean hasSelected() {
        for (PaperDownloadItem item : downloadMap.values()) {
            if (item.isToDelete()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllSelected() {
        for (PaperDownloadItem item : downloadMap.values()) {
            if (!item.isToDelete()) {
                return false;
            }
        }
        return true;
    }

    /** Cancels and removes the selected papers, their files and their rows. */
    public void deleteSelected() {
        PaperDownloadCacheManager table = cacheTable();
        Iterator<Map.Entry<String, PaperDownloadItem>> it = downloadMap.entrySet().iterator();
        while (it.hasNext()) {
            PaperDownloadItem item = it.next().getValue();
            if (item.isToDelete()) {
                DownloadManager.getInstance(context).cancel(item.getUrl());
                new File(cacheDir, item.getName() == null ? "" : item.getName()).delete();
                if (table != null) {
                    table.deleteItem(item);
                }
                it.remove();
            }
        }
    }

    @Override
    public void onDownloadStart(String url) {
        handler.sendMessage(handler.obtainMessage(MSG_START, url));
    }

    @Override
    public void onDownloadProcess(String url, int progress) {
        handler.sendMessage(handler.obtainMessage(MSG_PROCESS, progress, 0, url));
    }

    @Override
    public void onDownloadError(String url, int errorCode) {
        handler.sendMessage(handler.obtainMessage(MSG_ERROR, errorCode, 0, url));
    }

    @Override
    public void onDownloadFinish(String url) {
        handler.sendMessage(handler.obtainMessage(MSG_FINISH, url));
    }

    @Override
    public boolean handleMessage(Message msg) {
        String url = (String) msg.obj;
        PaperDownloadItem item = downloadMap.get(url);
        if (item == null) {
            return true;
        }
        switch (msg.what) {
            case MSG_START:
                item.setState(PaperDownloadState.downloading);
                if (listener != null) {
                    listener.onDownloadStart(url);
                }
                break;
            case MSG_PROCESS:
                item.setPercent(msg.arg1);
                if (listener != null) {
                    listener.onDownloadProcess(url, msg.arg1);
                }
                break;
            case MSG_ERROR:
                item.setState(PaperDownloadState.error);
                if (listener != null) {
                    listener.onDownloadError(url, msg.arg1);
                }
                break;
            case MSG_FINISH:
                item.setState(PaperDownloadState.finish);
                item.setPercent(100);
                if (listener != null) {
                    listener.onDownloadFinish(url);
                }
                break;
            default:
                return false;
        }
        save(item);
        return true;
    }
}
