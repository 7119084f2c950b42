package com.iflytek.elpmobile.smartlearning.videostudy.view;

public class FullscreenListener {
    public void onMoreClick() {
    }
}
