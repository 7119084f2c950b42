package com.iflytek.elpmobile.smartlearning.videostudy.view;

import io.vov.vitamio.MediaPlayer;

/** A screen showing one video: told when it ends and when the player is closed. */
public interface VideoPlayListener extends ControlClickListener {
    byte activityId();

    void onCompletion(MediaPlayer mediaPlayer);

    void onPlayClose();

    /** The small-screen button of a lone player closes it. */
    @Override
    default void onControlClick(int target) {
        if (target == 0) {
            onPlayClose();
        }
    }
}
