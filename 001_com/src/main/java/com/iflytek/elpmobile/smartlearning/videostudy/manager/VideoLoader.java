package com.iflytek.elpmobile.smartlearning.videostudy.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.smartlearning.videostudy.view.VideoPlayView;

import io.vov.vitamio.Vitamio;

/**
 * Gets the video player library ready; the view waiting for it is asked to start again once it
 * is (or told that loading failed).
 */
public class VideoLoader {

    private static VideoLoader instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private VideoLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoLoader getInstance(Context context) {
        if (instance == null) {
            instance = new VideoLoader(context);
        }
        return instance;
    }

    public void load(boolean showProgress, final VideoPlayView view) {
        final boolean ready = Vitamio.isInitialized(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                if (ready) {
                    view.onRetry();
                } else {
                    view.onLoadFailed();
                }
            }
        });
    }
}
