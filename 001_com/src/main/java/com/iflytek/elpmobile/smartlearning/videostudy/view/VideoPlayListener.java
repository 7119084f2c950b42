package com.iflytek.elpmobile.smartlearning.videostudy.view;

import io.vov.vitamio.MediaPlayer;

public interface VideoPlayListener {
    byte activityId();

    void onCompletion(MediaPlayer mediaPlayer);

    void onPlayClose();
}
