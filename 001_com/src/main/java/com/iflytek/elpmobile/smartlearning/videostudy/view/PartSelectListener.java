package com.iflytek.elpmobile.smartlearning.videostudy.view;

import io.vov.vitamio.MediaPlayer;

public interface PartSelectListener {
    void achievePart(int arg0);

    void selectPart(int partIdx);

    void onCompletion(MediaPlayer mediaPlayer);
}
