package com.iflytek.elpmobile.smartlearning.videostudy.view;

/** The "more" button of the full-screen player. */
public interface FullscreenListener {
    void onMoreClick();
}
