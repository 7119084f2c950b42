package com.iflytek.elpmobile.smartlearning.videostudy.manager;

import io.vov.vitamio.MediaPlayer;

public interface PlayStateListener {
    boolean onInfo(MediaPlayer mp, int what, int extra);
    boolean onError(MediaPlayer mp, int what, int extra);
}
