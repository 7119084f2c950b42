package com.iflytek.elpmobile.framework.media;

// Written from its callers.
public class PlayerManager {

    private com.iflytek.elpmobile.framework.media.PlayerManager.ProgressListener progressListener;

    private com.iflytek.elpmobile.framework.media.PlayerManager.LengthListener lengthListener;

    public interface ProgressListener {
        void onProgressUpdate(long progress);
    }

    public interface LengthListener {
        void onLengthChanged(int length);
    }

    public static com.iflytek.elpmobile.framework.media.PlayerManager getInstance(android.content.Context arg0) {
        return null;
    }

    public void seekTo(int arg0) {
    }

    public void stop() {
    }

    public void pause() {
    }

    private android.media.MediaPlayer.OnInfoListener onInfoListener;

    public void setOnInfoListener(android.media.MediaPlayer.OnInfoListener arg0) {
        this.onInfoListener = arg0;
    }

    private android.media.MediaPlayer.OnCompletionListener onCompletionListener;

    public void setOnCompletionListener(android.media.MediaPlayer.OnCompletionListener arg0) {
        this.onCompletionListener = arg0;
    }

    private android.media.MediaPlayer.OnErrorListener onErrorListener;

    public void setOnErrorListener(android.media.MediaPlayer.OnErrorListener arg0) {
        this.onErrorListener = arg0;
    }

    public void play(java.lang.String arg0, android.view.SurfaceView arg1, long arg2) {
    }

    private boolean buffering;

    public boolean isBuffering() {
        return buffering;
    }

    public void start() {
    }

    public static Object release() {
        return null;
    }

    public void setLengthListener(com.iflytek.elpmobile.framework.media.PlayerManager.LengthListener arg0) {
        this.lengthListener = arg0;
    }

    public void setProgressListener(com.iflytek.elpmobile.framework.media.PlayerManager.ProgressListener arg0) {
        this.progressListener = arg0;
    }
}
