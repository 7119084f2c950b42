package com.iflytek.elpmobile.smartlearning.videostudy;

public interface PlaybackListener {
    void onLoadFailed();
    void onRetry();
}
