package com.iflytek.elpmobile.framework.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceView;

/**
 * The app's one video player (framework.player.PlayerManager) under the name and listener forms
 * the homework video view uses (onProgressUpdate / onLengthChanged).
 */
public class PlayerManager {

    public interface ProgressListener {
        void onProgressUpdate(long progress);
    }

    public interface LengthListener {
        void onLengthChanged(int length);
    }

    private static PlayerManager instance;

    private final com.iflytek.elpmobile.framework.player.PlayerManager player;

    private PlayerManager(Context context) {
        player = com.iflytek.elpmobile.framework.player.PlayerManager.getInstance(context);
    }

    public static synchronized PlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerManager(context);
        }
        return instance;
    }

    public void play(String url, SurfaceView surfaceView, long startPosition) {
        player.play(url, surfaceView, startPosition);
    }

    public void start() {
        player.resume();
    }

    public void pause() {
        player.pause();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    /** Stops playing and frees the player. */
    public void stop() {
        player.release();
    }

    public void release() {
        player.release();
    }

    public boolean isBuffering() {
        return player.isBuffering();
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    public void setLengthListener(final LengthListener listener) {
        player.setOnLengthListener(listener == null ? null
                : new com.iflytek.elpmobile.framework.player.PlayerManager.OnLengthListener() {
                    @Override
                    public void onLength(int length) {
                        listener.onLengthChanged(length);
                    }
                });
    }

    public void setProgressListener(final ProgressListener listener) {
        player.setOnProgressListener(listener == null ? null
                : new com.iflytek.elpmobile.framework.player.PlayerManager.OnProgressListener() {
                    @Override
                    public void onProgress(long time) {
                        listener.onProgressUpdate(time);
                    }
                });
    }
}
