package com.iflytek.elpmobile.smartlearning.videostudy;

import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;

import android.content.Context;
import android.view.SurfaceView;

public class VideoPlayer {
    public static VideoPlayer getInstance(Context arg0) {
        return null;
    }

    public void pause() {
    }

    public boolean isBuffering() {
        return false;
    }

    public void start() {
    }

    public void seekTo(int arg0) {
    }

    public void release() {
    }

    public void setPlaybackListener(PlaybackListener arg0) {
    }

    public void setPlayProgressListener(PlayProgressListener arg0) {
    }

    public void play(String arg0, SurfaceView arg1, long arg2) {
    }
    public void setOnInfoListener(OnInfoListener arg0) {
    }

    public void setOnCompletionListener(OnCompletionListener arg0) {
    }

    public void setOnErrorListener(OnErrorListener arg0) {
    }
}
