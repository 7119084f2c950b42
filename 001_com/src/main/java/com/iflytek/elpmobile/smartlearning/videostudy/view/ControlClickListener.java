package com.iflytek.elpmobile.smartlearning.videostudy.view;

/** The player's screen buttons: 0 small screen (portrait), 1 full screen (landscape). */
public interface ControlClickListener {
    void onControlClick(int target);
}
