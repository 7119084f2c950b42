package com.iflytek.elpmobile.smartlearning.videostudy.view;

import io.vov.vitamio.MediaPlayer;

/**
 * A screen holding a video player page: the player's screen buttons ask it for an orientation
 * (0 landscape, 1 portrait); it may follow the end of a video.
 */
public interface PageEventListener extends ControlClickListener {

    default void onOrientationRequest(int target) {
        setScreenOrientation(target);
    }

    default void setScreenOrientation(int orientation) {
    }

    default void onCompletion(MediaPlayer mp) {
    }

    @Override
    default void onControlClick(int target) {
        onOrientationRequest(target);
    }
}
