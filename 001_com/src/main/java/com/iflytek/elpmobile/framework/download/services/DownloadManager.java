/*
 * Singleton that turns download, pause, resume and cancel requests into intents for a download
 * service in the same package, started as a foreground service on Android O and later. It keeps a
 * configuration per URL so resume can issue a download again. Listeners are stored by hashCode
 * with a reference count, so one listener can serve several downloads. Each download intent
 * carries a DownloadCallbackProxy holding only that hash; its methods find the listener through
 * the singleton, track progress, and drop the configuration and listener on finish or on most
 * errors.
 */
package com.iflytek.elpmobile.framework.download.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager implements IDownloadManager {

    private static final String TAG = "DownloadManager1";
    private static final boolean DEBUG = true;

    private static DownloadManager sInstance;

    private Context context;

    /**
     * Keyed by the listener's hashCode, so two listeners with equal hash codes share one entry.
     */
    Map<Integer, DownloadListener> callbacks = new ConcurrentHashMap<>();
    // 同一回调对象被多个下载共用时的引用计数
    Map<Integer, Integer> callbackRefCounts = new ConcurrentHashMap<>();

    /**
     * Keyed by URL, so downloading the same URL again replaces the entry.
     */
    Map<String, DownloadConfigurationItem> configurations = new ConcurrentHashMap<>();

    private DownloadManager(Context context){
        this.context = context;
    }

    /**
     * The first caller's context fixes the instance, and only its application context is kept.
     */
    public static synchronized DownloadManager getInstance(Context context){
        if (sInstance == null){
            sInstance = new DownloadManager(context.getApplicationContext());
        }

        return sInstance;
    }

    @Override
    public void download(String url, String downloadFilePath, String downloadFileName, boolean showNotification, DownloadListener callback) {
        // Rejects the request at once by passing error 3001 to the listener, and starts no
        // service.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(downloadFileName)){
            if (DEBUG) Log.w(TAG, "download url or download file name is null");
            if (callback != null){
                callback.onDownloadError(url, 3001);
            }
            return;
        }

        Intent intent = new Intent("com.iflytek.elpmobile.framework.download.services.download_service");
        intent.setPackage(context.getPackageName());

        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_FILE_PATH", downloadFilePath);
        intent.putExtra("EXTRA_FILE_NAME", downloadFileName);
        // Action type 1 is used here; pause sends 3 and cancel sends 2, with the same service
        // action.
        intent.putExtra("EXTRA_ACTION_TYPE", 1);
        intent.putExtra("EXTRA_SHOW_NOTIFICATION", showNotification);

        DownloadConfigurationItem item = new DownloadConfigurationItem();
        item.url = url;
        item.path = downloadFilePath;
        item.fileName = downloadFileName;
        item.isShowNotification = showNotification;
        item.callback = callback;
        item.percent = 0;

        configurations.put(url, item);

        if (callback != null){
            int callbackHash = callback.hashCode();
            DownloadCallbackProxy downloadCallbackProxy = new DownloadCallbackProxy(callbackHash);

            // Example: one listener used for URLs A and B gets count 1, then 2. When A finishes,
            // removeCallback lowers it to 1, and the listener is removed only after B ends too.
            if (callbacks.containsKey(callbackHash)){
                int count = callbackRefCounts.get(callbackHash);
                callbackRefCounts.put(callbackHash, count+1);
            }else {
                callbacks.put(callbackHash, callback);
                callbackRefCounts.put(callbackHash, 1);
            }

            intent.putExtra("EXTRA_CALL_BACK", downloadCallbackProxy);
        }

        // Android O restricts startService from the background, so startForegroundService is used
        // there instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        }
        else{
            context.startService(intent);
        }
    }

    /** Names the download tasks use for download / pause. */
    public void addTask(String url, String downloadFilePath, String downloadFileName, boolean showNotification, DownloadListener callback) {
        download(url, downloadFilePath, downloadFileName, showNotification, callback);
    }

    public void pauseTask(String url) {
        pause(url);
    }

    @Override
    public void pause(String url) {
        if (TextUtils.isEmpty(url)){
            if (DEBUG) Log.w(TAG, "pause | url is null or empty");
            return;
        }

        Intent intent = new Intent("com.iflytek.elpmobile.framework.download.services.download_service");
        intent.setPackage(context.getPackageName());

        intent.putExtra("EXTRA_ACTION_TYPE", 3);
        intent.putExtra("EXTRA_URL", url);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        }
        else{
            context.startService(intent);
        }
    }

    @Override
    public void resume(String url) {
        if (TextUtils.isEmpty(url)){
            if (DEBUG) Log.w(TAG, "resume | url is null or empty");
            return;
        }

        // Only URLs still in configurations can resume; entries are removed on finish and on
        // errors outside the kept set. Each resume raises the listener's count again through
        // download.
        DownloadConfigurationItem item = configurations.get(url);
        if (item == null){
            if (DEBUG) Log.w(TAG, "resume | DownloadConfigurationItem is null");
            return;
        }

        download(url, item.path, item.fileName, item.isShowNotification, item.callback);
    }

    @Override
    public void cancel(String url) {
        if (TextUtils.isEmpty(url)){
            if (DEBUG) Log.w(TAG, "cancel | url is null or empty");
            return;
        }

        Intent intent = new Intent("com.iflytek.elpmobile.framework.download.services.download_service");
        intent.setPackage(context.getPackageName());

        // This method leaves the configuration and listener entries in place.
        intent.putExtra("EXTRA_ACTION_TYPE", 2);
        intent.putExtra("EXTRA_URL", url);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        }
        else{
            context.startService(intent);
        }
    }

    @Override
    public void release() {
    }

    /**
     * Holds only the hash, not the listener, and reaches listeners through the static instance at
     * call time, so it does nothing once that instance or entry is gone.
     */
    static class DownloadCallbackProxy implements DownloadCallback {

        private static final long serialVersionUID = -7649364986853498204L;

        private int callbackHash;

        public DownloadCallbackProxy(int callbackHash){
            this.callbackHash = callbackHash;
        }

        @Override
        public void onStart(String url) {
            if (sInstance != null){
                DownloadListener callback = sInstance.callbacks.get(callbackHash);
                if (callback != null){
                    callback.onDownloadStart(url);
                }
            }
        }

        @Override
        public void onProgress(String url, int percent) {
            if (sInstance != null){
                DownloadConfigurationItem item = sInstance.configurations.get(url);
                if (item == null){ // 这里主要是避免在完成后调用此callback
                    return;
                }
                item.percent = percent;

                DownloadListener callback = sInstance.callbacks.get(callbackHash);
                if (callback != null){
                    callback.onDownloadProcess(url, percent);
                }
            }
        }

        @Override
        public void onError(String url, int errorCode) {
            if (sInstance != null){
                // The configuration survives for codes 5002, 1001, 1003, 3003 and 5003, so
                // resume(url) still works. For example, after error 1001 with count 1, the
                // listener is removed below, but resume registers item.callback again.
                if ((errorCode != 5002) &&
                        (errorCode != 1001) &&
                        (errorCode != 1003) &&
                        (errorCode != 3003) &&
                        (errorCode != 5003)){
                    sInstance.configurations.remove(url);
                }

                DownloadListener callback = sInstance.callbacks.get(callbackHash);
                if (callback != null){
                    callback.onDownloadError(url, errorCode);
                    // 错误码为 5003 时保留回调
                    if (errorCode != 5003) {
                        removeCallback();
                    }
                }
            }
        }

        @Override
        public void onFinish(String url) {
            if (sInstance != null){
                DownloadConfigurationItem item = sInstance.configurations.get(url);
                if (item == null){
                    return;
                }

                // percent is set before the item is removed. Because the configuration goes before
                // onDownloadFinish, a listener that calls resume from there finds nothing.
                item.percent = 100;

                DownloadListener callback = sInstance.callbacks.get(callbackHash);
                sInstance.configurations.remove(url);
                if (callback != null){
                    callback.onDownloadFinish(url);
                    removeCallback();
                }
            }
        }

        private void removeCallback(){
            // Example: a count of 3 becomes 2 and the listener stays. At 1 or below, both map
            // entries are removed.
            int count = sInstance.callbackRefCounts.get(callbackHash);
            if (count <= 1){
                sInstance.callbacks.remove(callbackHash);
                sInstance.callbackRefCounts.remove(callbackHash);
            }else{
                sInstance.callbackRefCounts.remove(callbackHash);
                sInstance.callbackRefCounts.put(callbackHash, count-1);
            }

        }
    }

    static class DownloadConfigurationItem {
        public String url;
        public String path;
        public String fileName;
        public boolean isShowNotification;
        public DownloadListener callback;
        /**
         * Last reported progress, set to 100 once finished.
         */
        public int percent;
    }
}
