// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.download;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Downloads replays for offline play. Nothing can be downloaded here: each download reports
 * onDLError with ERR_NOT_AVAILABLE.
 */
public class VodDownLoader {

    public static final int ERR_NOT_AVAILABLE = -1;

    /** Progress of replay downloads. */
    public interface OnDownloadListener {
        void onDLPrepare(String vodId);
        void onDLStart(String vodId);
        void onDLPosition(String vodId, int percent);
        void onDLStop(String vodId);
        void onDLFinish(String vodId, String localPath);
        void onDLError(String vodId, int errCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnDownloadListener listener;

    private VodDownLoader(OnDownloadListener listener) {
        this.listener = listener;
    }

    public static VodDownLoader instance(Application app, String userId, OnDownloadListener listener, String dir) {
        return new VodDownLoader(listener);
    }

    public void setAutoDownloadNext(boolean auto) {
    }

    /** Starts downloading vodId; returns ERR_NOT_AVAILABLE, and the listener hears the same. */
    public int download(final String vodId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDLError(vodId, ERR_NOT_AVAILABLE);
                }
            }
        });
        return ERR_NOT_AVAILABLE;
    }

    /** Resumes the queued downloads; there are none. */
    public void download() {
    }

    public void stop(String vodId) {
    }

    public void delete(String vodId) {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
