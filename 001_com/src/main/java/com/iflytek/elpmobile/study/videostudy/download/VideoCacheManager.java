package com.iflytek.elpmobile.study.videostudy.download;

import android.content.Context;

import io.vov.vitamio.Vitamio;

/**
 * Gets the video player's library ready before the first video plays. The player in use decodes
 * with the platform's own decoders, so there is nothing to fetch: once the library counts as
 * initialised the listener is told at once that it is complete, otherwise that loading failed.
 */
public final class VideoCacheManager {

    /** Progress of getting the player library (the view shows "loading" until complete). */
    public interface CacheStateListener {
        void onVideoSourceChanged(String url);

        void onCacheProgress(String uri, int progress);

        void onLoadFailed(String error, int what);

        void onCacheComplete(String cachePath);
    }

    /** The same progress as reported to the older player views. */
    public interface VideoInfoListener {
        void onLocalPathReady(String localPath);

        void onDownloadProgress(String status, int percentage);

        void onDownloadFailed(String status, int errorCode);

        void onDownloadComplete(String status);
    }

    private static VideoCacheManager instance;

    private final Context context;

    private VideoCacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCacheManager(context);
        }
        return instance;
    }

    /**
     * @param showProgress whether the caller shows progress (there is none to show here)
     */
    public void prepare(boolean showProgress, CacheStateListener listener) {
        if (Vitamio.isInitialized(context)) {
            listener.onCacheProgress("", 100);
            listener.onCacheComplete("");
        } else {
            listener.onLoadFailed("player library not available", -1);
        }
    }

    public void load(boolean showProgress, VideoInfoListener listener) {
        if (Vitamio.isInitialized(context)) {
            listener.onDownloadProgress("", 100);
            listener.onDownloadComplete("");
        } else {
            listener.onDownloadFailed("player library not available", -1);
        }
    }
}
