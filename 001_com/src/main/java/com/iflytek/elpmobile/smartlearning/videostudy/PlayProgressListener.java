package com.iflytek.elpmobile.smartlearning.videostudy;

public interface PlayProgressListener {
    void seekTo(long msec);
    void onDurationReady(int duration);
}
