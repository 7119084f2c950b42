package com.iflytek.elpmobile.framework.player;

// Written from its callers.
public class PlayerManager {

    private com.iflytek.elpmobile.framework.player.PlayerManager.OnLengthListener onLengthListener;

    private com.iflytek.elpmobile.framework.player.PlayerManager.OnProgressListener onProgressListener;

    public interface OnLengthListener {
    }

    public interface OnProgressListener {
    }

    public interface ProgressListener {
    }

    public interface DurationListener {
    }

    public static com.iflytek.elpmobile.framework.player.PlayerManager getInstance(android.content.Context arg0) {
        return null;
    }

    public void release() {
    }

    public void seekTo(int arg0) {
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

    public void resume() {
    }

    private com.iflytek.elpmobile.paper.ui.videostudy.view.VideoPlayView infoListener;

    public void setInfoListener(com.iflytek.elpmobile.paper.ui.videostudy.view.VideoPlayView arg0) {
        this.infoListener = arg0;
    }

    private com.iflytek.elpmobile.paper.ui.videostudy.view.VideoPlayView durationListener;

    public void setDurationListener(com.iflytek.elpmobile.paper.ui.videostudy.view.VideoPlayView arg0) {
        this.durationListener = arg0;
    }

    private android.media.MediaPlayer.OnCompletionListener completionListener;

    public void setCompletionListener(android.media.MediaPlayer.OnCompletionListener arg0) {
        this.completionListener = arg0;
    }

    private com.iflytek.elpmobile.paper.ui.videostudy.view.VideoPlayView errorListener;

    public void setErrorListener(com.iflytek.elpmobile.paper.ui.videostudy.view.VideoPlayView arg0) {
        this.errorListener = arg0;
    }

    private com.iflytek.elpmobile.paper.ui.videostudy.view.VideoPlayView progressListener;

    public void setProgressListener(com.iflytek.elpmobile.paper.ui.videostudy.view.VideoPlayView arg0) {
        this.progressListener = arg0;
    }

    private boolean playing;

    public boolean isPlaying() {
        return playing;
    }

    public void setOnProgressListener(com.iflytek.elpmobile.framework.player.PlayerManager.OnProgressListener arg0) {
        this.onProgressListener = arg0;
    }

    public void setOnLengthListener(com.iflytek.elpmobile.framework.player.PlayerManager.OnLengthListener arg0) {
        this.onLengthListener = arg0;
    }
}
