package com.iflytek.elpmobile.smartlearning.videostudy.view;

import io.vov.vitamio.MediaPlayer;

public interface PageEventListener {
    void onOrientationRequest(int target);
    void onCompletion(MediaPlayer mp);
    void setScreenOrientation(int i);
}
