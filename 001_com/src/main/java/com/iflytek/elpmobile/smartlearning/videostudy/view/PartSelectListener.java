package com.iflytek.elpmobile.smartlearning.videostudy.view;

import io.vov.vitamio.MediaPlayer;

/** A video of the part's navigator was chosen (its index); the video playing came to its end. */
public interface PartSelectListener {

    void selectPart(int partIdx);

    default void achievePart(int partIdx) {
        selectPart(partIdx);
    }

    default void onCompletion(MediaPlayer mediaPlayer) {
    }
}
