/*
 * Keeps the video downloads of the current user in a map keyed by server video URL. The map is
 * restored from a database table when the singleton is built and saved back after every state
 * change. The actual transfers are delegated to DownloadManager, with this object passed as the
 * listener; each listener call becomes a Message on a Handler, and handleMessage updates the
 * item's state and percent, saves it and forwards the event to an optional DownloadCallback. An
 * optional connectivity receiver pauses active downloads as pause_passive when Wi-Fi is not
 * connected and resumes only those when it reconnects. Deleting takes two steps: items are first
 * marked with the select methods, then deleteSelected removes their files, map entries and rows.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.helper;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.download.services.DownloadListener;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.db.VideoDownloadCacheManager;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.download.DownloadDbFileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoDownloadManager implements Handler.Callback, DownloadListener {
    private static final String TAG = "VideoDownloadManager";
    private Context context;
    /**
     * Holds null when external storage is not mounted or the lookup threw. Every start, resume,
     * lookup and file delete checks it and then does nothing or returns null or false. It ends
     * with a separator, so file names are appended to it directly.
     */
    public String cacheDir = null;
    private VideoDownloadCacheManager cacheTable;

    /**
     * The same URL key is handed to DownloadManager and comes back in every listener call, which
     * is how a callback finds its item.
     */
    private Map<String, VideoDownloadItem> downloadMap = new HashMap<String, VideoDownloadItem>();

    private Handler handler;
    /**
     * These are the message codes for the four listener events that handleMessage dispatches on.
     */
    private static final int MSG_DOWNLOAD_START = 0;
    private static final int MSG_DOWNLOAD_PROCESS = 1;
    private static final int MSG_DOWNLOAD_ERROR = 2;
    private static final int MSG_DOWNLOAD_FINISH = 3;


    private static VideoDownloadManager instance;
    /**
     * The singleton keeps the application context, so the manager does not hold on to the caller's
     * Context.
     */
    public static VideoDownloadManager getInstance(Context context) {
        if ( instance == null ) {
            instance = new VideoDownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Rebuilds the map from the table for whatever user id UserManager reports now, dropping every
     * in-memory state that was not saved.
     */
    public void clearDownloads() {
        downloadMap.clear();
        restoreDownloads();
    }

    private VideoDownloadManager(Context context) {
        this.context = context;
        initCacheDir();

        // The Handler binds to the Looper of the thread that constructs it. The first caller of
        // getInstance must therefore run on a thread with a Looper, and all state updates from
        // listener events run on that thread.
        handler = new Handler(this);
        cacheTable = (VideoDownloadCacheManager) AppEngine.getInstance().getDbManager().getTable( "VideoDownloadCacheTable" );
        // Restoring has to come after cacheTable is set and cacheDir is initialised: it reads the
        // table and, when no rows exist, clears the cache directory.
        restoreDownloads();
    }

    private void initCacheDir() {
        try {
            // For example, an external cache path of /x/cache gives /x/cache/video/. Any
            // exception, such as getExternalCacheDir returning null, leaves cacheDir null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // <external cache dir>/video/
                    cacheDir = context.getExternalCacheDir().getPath() + File.separator + "video" + File.separator;
                }
        } catch (Exception e) {
            cacheDir = null;
        } finally {
            // The directory is created here in finally, so it exists before any download is
            // written into it.
            if ( cacheDir != null ) {
                File dirFile = new File(cacheDir);
                if ( !dirFile.exists() ) {
                    dirFile.mkdirs();
                }
            }
        }
    }

    /**
     * Returns the live map itself, not a copy, so changes the caller makes affect the manager.
     */
    public Map<String, VideoDownloadItem> getDownloadMap() {
        return downloadMap;
    }

    /**
     * 获取正在下载的视频列表
     */
    public List<VideoDownloadItem> getDownloadDataList() {
        // The list follows HashMap iteration order, not the order in which downloads were started.
        List<VideoDownloadItem> downingItemList = new ArrayList<>();
        for (Object key : downloadMap.keySet()) {
            String videoUrl = key.toString();
            VideoDownloadItem data = downloadMap.get(videoUrl);
            downingItemList.add(data);
        }
        Logger.debug(TAG, "getDownloadDataList:" + downingItemList.toString());
        return downingItemList;
    }

    /**
     * 开始下载
     * @param name  : File name
     */
    public void startDownload(VideoSubjectInfo subject, VideoGradeInfo grade, String title, String name, VideoDetailInfo video) {
        // Without a cache directory the request is dropped silently, and no item is added.
        if (cacheDir != null) {
            String url = video.getVideoUrl();
            Logger.debug(TAG, "startDownload: url=" + url + ", name=" + name);
            VideoDownloadItem itemData = new VideoDownloadItem();
            itemData.setSubject(subject);
            itemData.setGrade(grade);
            itemData.setTitle(title);
            itemData.setName(name);
            itemData.setVideo(video);
            itemData.setState(VideoDownloadState.init);
            itemData.setPercent(0);
            // An existing entry for the same URL is replaced, which resets its state to init and
            // its percent to 0. The item is saved to the table only when the first listener event
            // arrives.
            downloadMap.put(url, itemData);
            DownloadManager.getInstance(context).download(url, cacheDir, name, false, this);
        }
    }

    public void pauseAll() {
        Logger.debug(TAG, "pauseAll");
        for (VideoDownloadItem downloadItemData : downloadMap.values()) {
            // State is not changed here; the item keeps its state until the listener reports the
            // pause back through handleMessage.
            if (downloadItemData.getState() == VideoDownloadState.init
                    || downloadItemData.getState() == VideoDownloadState.wait
                    || downloadItemData.getState() == VideoDownloadState.downloading) {
                pauseDownload(downloadItemData.getVideo().getVideoUrl());
            }
        }
    }

    public void pauseAllPassive() {
        Logger.debug(TAG, "pauseAllPassive");
        for (VideoDownloadItem downloadItemData : downloadMap.values()) {
            if (downloadItemData.getState() == VideoDownloadState.init
                    || downloadItemData.getState() == VideoDownloadState.wait
                    || downloadItemData.getState() == VideoDownloadState.downloading) {
                // The state is set before pausing so that, when the pause is reported back with
                // code 5002, handleMessage keeps pause_passive instead of overwriting it with
                // pause. resumeAllPassivePaused relies on that state.
                downloadItemData.setState(VideoDownloadState.pause_passive);
                pauseDownload(downloadItemData.getVideo().getVideoUrl());
            }
        }
    }

    public void pauseDownload(String url) {
        Logger.debug(TAG, "pauseDownload: url=" + url);
        DownloadManager.getInstance(context).pause(url);
    }

    /**
     * Only passively paused items are resumed, so downloads the user paused stay paused.
     */
    public void resumeAllPassivePaused() {
        Logger.debug(TAG, "resumeAllPassivePauseDownloads");
        for (VideoDownloadItem downloadItemData : downloadMap.values()) {
            if (downloadItemData.getState() == VideoDownloadState.pause_passive) {
                resumeDownload(downloadItemData.getVideo().getVideoUrl());
            }
        }
    }

    public void resumeAll() {
        Logger.debug(TAG, "resumeAll");
        for (VideoDownloadItem downloadItemData : downloadMap.values()) {
            if (downloadItemData.getState() == VideoDownloadState.pause_passive ||
                    downloadItemData.getState() == VideoDownloadState.pause) {
                resumeDownload(downloadItemData.getVideo().getVideoUrl());
            }
        }
    }

    public void resumeDownload(String url) {
        Logger.debug(TAG, "resumeDownload: url=" + url);
        // A resume issues a fresh download with the stored file name. The URL is expected to be in
        // the map already.
        if (cacheDir != null) {
            VideoDownloadItem itemData = downloadMap.get(url);
            DownloadManager.getInstance(context).download(url, cacheDir, itemData.getName(), false, this);
        }
    }

    public void cancelDownload(String url) {
        Logger.debug(TAG, "cancelDownload: url=" + url);
        DownloadManager.getInstance(context).cancel(url);
    }

    /**
     * 重新下载
     */
    public void restartDownload(String url) {

        Logger.debug(TAG, "againDownload: url=" + url);
        if (cacheDir != null) {

            VideoDownloadItem itemData = downloadMap.get(url);

            // The entry is removed and then put back under the same key, and the reset state is
            // saved before the new transfer starts.
            downloadMap.remove(url);
            itemData.setState(VideoDownloadState.init);
            itemData.setPercent(0);
            downloadMap.put(url, itemData);
            saveItem(itemData);

            DownloadManager.getInstance(context).download(url, cacheDir, itemData.getName(), false, this);

        }

    }

    /**
     * Connectivity changes stop driving pause and resume first, and then every active item is
     * asked to pause.
     */
    public void stopAll() {
        unregisterNetworkReceiver();
        pauseAll();
    }

    private boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    private DownloadCallback callback;

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    // Start Delete Item Logic
    public void selectAll() {
        // Marks every item for deletion. Nothing is removed until deleteSelected runs.
        for (VideoDownloadItem item : downloadMap.values()) {
            item.setToDelete(true);
        }
    }

    public void deselectAll() {
        for (VideoDownloadItem item : downloadMap.values()) {
            item.setToDelete(false);
        }
    }

    // 是否有选中的下载条目
    public boolean hasSelected() {
        // On an empty map this returns false.
        for (VideoDownloadItem item : downloadMap.values()) {
            if ( item.isToDelete() ) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllSelected() {
        // On an empty map this returns true.
        for (VideoDownloadItem item : downloadMap.values()) {
            if ( !item.isToDelete() ) {
                return false;
            }
        }
        return true;
    }

    public void deleteSelected() {
        // The iterator's remove is used so that entries can be dropped while the key set is being
        // walked.
        Iterator it =  downloadMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            VideoDownloadItem item = downloadMap.get(key);
            if ( item.isToDelete() ) {
                // A finished item loses its final file, and a paused or failed item loses its name
                // plus ".download" partial file. An item that is init, wait or downloading is
                // cancelled through DownloadManager instead, and no file is deleted here.
                if (item.getState() == VideoDownloadState.finish) {
                    deleteFinishedFile(item.getName());
                } else if (item.getState() == VideoDownloadState.pause
                        || item.getState() == VideoDownloadState.pause_passive
                        || item.getState() == VideoDownloadState.error) {
                    deletePartialFile(item.getName());
                } else {
                    cancelDownload(item.getVideo().getVideoUrl());
                }
                it.remove();
                // The row is deleted from the table after the map entry is gone, so the item does
                // not come back on the next restore.
                deleteItem(item);
            }
        }
    }

    /**
     * 获取下载视频的本地地址
     * @param url : 服务器端视频地址
     * @return ： 若为空则表示没下载
     */
    public String getLocalUrl( String url ) {
        Logger.debug(TAG, "getLocalUrl:" + downloadMap.toString());
        // Only finished items return a path. For example, cacheDir ".../video/" with the name
        // "a.mp4" gives ".../video/a.mp4". An unknown URL, an unfinished item or a missing cache
        // directory gives null.
        if (cacheDir == null) {
            return null;
        } else {
            VideoDownloadItem itemData = downloadMap.get(url);
            if (itemData == null) return null;
            if (itemData.getState() != VideoDownloadState.finish) return null;
            return cacheDir + itemData.getName();
        }
    }

    public VideoDownloadState getDownloadState(String url) {
        // Returns null for a URL that has never been started or restored.
        VideoDownloadItem itemData = downloadMap.get(url);
        if (itemData == null) {
            return null;
        }
        return itemData.getState();
    }

    public boolean isDownloaded(String url) {
        if (cacheDir == null) {
            return false;
        } else {
            VideoDownloadItem itemData = downloadMap.get(url);
            if (itemData == null) {
                return false;
            }
            // Checks only that the file exists, not the state.
            return fileExists(cacheDir + itemData.getName());
        }
    }

    public void clearCacheDir() {
        if (cacheDir != null) {
            // Deletes every file under the cache directory but leaves the directories, so cacheDir
            // itself still exists afterwards.
            deleteRecursively(new File(cacheDir));
        }
    }

    private void deletePartialFile(String name) {
        if (cacheDir != null) {
            // The ".download" suffix matches the partial-file name this class expects
            // DownloadManager to write while a transfer is unfinished.
            File file = new File(cacheDir + name + ".download");
            if (file.exists()) {
                FileUtils.deleteFile(file);
            }
        }
    }

    private void deleteFinishedFile(String name) {
        if (cacheDir != null) {
            File file = new File(cacheDir + name);
            if (file.exists()) {
                FileUtils.deleteFile(file);
            }
        }
    }

    /**
     * 删除下载文件及目录
     */
    private boolean deleteRecursively(File file){
        // A directory is never deleted itself, only its contents. Recursion stops at the first
        // file that fails to delete, and that failure is returned.
        if(file.isDirectory()){
            String[] children = file.list();
            // A null listing, which File.list returns for example on an I/O error, counts as
            // success.
            if ( children == null ) {
                return true;
            }
            for(int i=0;i<children.length;i++){
                boolean success=deleteRecursively(new File(file,children[i]));
                if(!success){
                    return false;
                }
            }
            return true;
        }else{
            return file.delete();
        }
    }

    @Override
    public void onDownloadStart(String url) {

        Logger.debug(TAG, "onDownloadStart:"+url);

        Message message = this.handler.obtainMessage();
        message.what = MSG_DOWNLOAD_START;
        message.obj = url;
        this.handler.sendMessage(message);
    }

    @Override
    public void onDownloadProcess(String url, int process) {
        Message message = this.handler.obtainMessage();
        message.what = MSG_DOWNLOAD_PROCESS;
        message.arg1 = process;
        message.obj = url;
        this.handler.sendMessage(message);
    }

    @Override
    public void onDownloadError(String url, int what) {
        Logger.debug(TAG, "onDownloadError url:" + url + "  errorCode:" + what);
        Message message = this.handler.obtainMessage();
        message.what = MSG_DOWNLOAD_ERROR;
        message.arg1 = what;
        message.obj = url;
        this.handler.sendMessage(message);
    }

    @Override
    public void onDownloadFinish(String url) {

        Logger.debug(TAG, "onDownloadFinish url:"+url);

        Message message = this.handler.obtainMessage();
        message.what = MSG_DOWNLOAD_FINISH;
        message.obj = url;
        this.handler.sendMessage(message);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DOWNLOAD_START:
                String url0 = (String) msg.obj;
                VideoDownloadItem downloadItemData0 = downloadMap.get(url0);
                if (downloadItemData0 != null) {
                    downloadItemData0.setState(VideoDownloadState.downloading);
                    if (callback != null) {
                        callback.onDownloadStarted(url0);
                    }
                    saveItem(downloadItemData0);
                }
                break;
            case MSG_DOWNLOAD_PROCESS:
                int process = msg.arg1;
                String url1 = (String) msg.obj;
                VideoDownloadItem downloadItemData1 = downloadMap.get(url1);
                if (downloadItemData1 != null) {
                    // A progress event also sets the state to downloading, in case the start event
                    // was missed or the item was paused meanwhile.
                    downloadItemData1.setState(VideoDownloadState.downloading);
                    downloadItemData1.setPercent(process);
                    if (callback != null) {
                        callback.onDownloadProgress(url1, process);
                    }
                    saveItem(downloadItemData1);
                }
                break;
            case MSG_DOWNLOAD_ERROR:
                int error = msg.arg1;
                String url2 = (String) msg.obj;
                VideoDownloadItem downloadItemData2 = downloadMap.get(url2);
                if (downloadItemData2 != null) {
                    // Codes map to states as follows. 5003 gives wait. 5002 gives pause, unless
                    // the item is already pause_passive. 5001 removes the item from the map and
                    // the table. 1001 and 1003 give pause_passive, so Wi-Fi recovery can resume
                    // them. 3003 leaves the state unchanged. Any other code gives error.
                    if (error == 5003) {
                        downloadItemData2.setState(VideoDownloadState.wait);
                    } else if (error == 5002) {
                        if ( downloadItemData2.getState() != VideoDownloadState.pause_passive ) {
                            downloadItemData2.setState(VideoDownloadState.pause);
                        }
                    } else if (error == 5001) {
                        downloadMap.remove(url2);
                        deleteItem(downloadItemData2);
                    } else if (error == 1001 || error == 1003 ) {
                        downloadItemData2.setState(VideoDownloadState.pause_passive);
                    } else if (error != 3003) {
                        downloadItemData2.setState(VideoDownloadState.error);
                    }
                    if (callback != null) {
                        // Code 5003 is reported as waiting. Every other code, including 5001 and
                        // 3003, goes to onDownloadError2 with the raw value.
                        if (error == 5003) {
                            callback.onDownloadWaiting(url2);
                        } else {
                            callback.onDownloadError2(url2, error);
                        }
                    }
                    // Saving is skipped for 5001 because that row was just deleted.
                    if (error != 5001) {
                        saveItem(downloadItemData2);
                    }
                }
                break;
            case MSG_DOWNLOAD_FINISH:
                String url3 = (String) msg.obj;
                VideoDownloadItem downloadItemData3 = downloadMap.get(url3);
                if (downloadItemData3 != null) {
                    downloadItemData3.setState(VideoDownloadState.finish);
                    if (callback != null) {
                        callback.onDownloadFinished(url3);
                    }
                    saveItem(downloadItemData3);
                }
                break;
        }
        // Returning false tells the Handler that the message was not fully handled, so the
        // Handler's own handleMessage also runs.
        return false;
    }

    // Start Local Database
    private void restoreDownloads() {
        // An empty user id is stored and looked up as the empty string, both here and in saveItem
        // and deleteItem.
        String userId = UserManager.getInstance().getUserId();
        int sp_version = PrefsStore.getInt3( "database", -1 );
        int current_version = AppEngine.getInstance().getDbManager().getVersion();
        List<VideoDownloadItem> list = null;
        // The loadItems flag is true only when the database version is 10 and the "database"
        // preference is unset (-1). Writing the app version code right after it makes that branch
        // run at most once.
        if ( current_version == 10 && sp_version == -1 ) {
            list = cacheTable.loadItems( TextUtils.isEmpty(userId) ? "" : userId, true );
            PrefsStore.putInt2("database", AppInfoUtils.getVersionCode(context));
        } else {
            list = cacheTable.loadItems( TextUtils.isEmpty(userId) ? "" : userId, false );
        }
        // When there are no saved rows, the files in the cache directory belong to no item, so
        // they are removed.
        if ( list == null || list.size() == 0 ) {
            //数据库数据为空，则删除下载的视频文件
            clearCacheDir();
            return;
        }
        for (VideoDownloadItem item : list) {
            // Active states are turned into pause on restore, because this instance has not
            // started a DownloadManager task for them. They stay paused until resumed, and the
            // change is saved.
            if ( item.getState() == VideoDownloadState.init
                    || item.getState() == VideoDownloadState.wait
                    || item.getState() == VideoDownloadState.downloading ) {
                item.setState(VideoDownloadState.pause);
            }
            // Restored items are keyed by their video URL, the same key that startDownload uses.
            downloadMap.put(item.getVideo().getVideoUrl(), item);
            // Save again
            saveItem(item);
        }
    }

    private void saveItem(VideoDownloadItem item) {
        String userId = UserManager.getInstance().getUserId();
        // Rows are scoped by user id, so each user sees only their own downloads.
        cacheTable.saveItem( item, TextUtils.isEmpty(userId) ? "" : userId );
    }

    private void deleteItem(VideoDownloadItem item) {
        String userId = UserManager.getInstance().getUserId();
        cacheTable.deleteItem( item, TextUtils.isEmpty(userId) ? "" : userId );
    }

    private DownloadDbFileObserver databaseObserver;

    @SuppressLint("SdCardPath")
    private void startDatabaseWatching() {
        String dbroot = "/data/data/"+context.getApplicationInfo().packageName
                +File.separator+"databases"+File.separator+"database";
        databaseObserver = new DownloadDbFileObserver(context, dbroot );
        databaseObserver.startWatching();
    }


    // Network Receiver

    private NetworkChangeReceiver networkReceiver;

    /**
     * Registration failures are swallowed. Pair this call with unregisterNetworkReceiver or
     * stopAll.
     */
    public void registerNetworkReceiver() {
        try {
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {

        }
    }

    /**
     * Unregistering a receiver that is not registered throws, and that exception is ignored here.
     */
    public void unregisterNetworkReceiver() {
        try {
            if ( networkReceiver != null ) {
                context.unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {

        }
    }

    /**
     * When Wi-Fi is connected, only passively paused items are resumed. In every other case, such
     * as mobile data only or no network, the active items are paused passively. The check reads
     * only the Wi-Fi network's state.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectionManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectionManager != null) {
                // 获取WiFi网络连接的信息
                NetworkInfo wifiNetworkInfo = connectionManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // 判断WiFi网络是否可用
                if ( wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED ) {
                    resumeAllPassivePaused();
                } else {
                    pauseAllPassive();
                }
            }
        }
    }

    /**
     * These methods are invoked from handleMessage on the Handler's thread after the item's state
     * has been updated. onDownloadError2 receives the raw error code.
     */
    public interface DownloadCallback {
        void onDownloadWaiting(String url);

        void onDownloadProgress(String url, int progress);

        void onDownloadStarted(String url);

        void onDownloadError2(String url, int errorCode);

        void onDownloadFinished(String url);
    }

}
