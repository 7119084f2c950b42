package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.view;

import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.ImagePagerActivity;

public class PagerIndicatorDots {
    public PagerIndicatorDots(ImagePagerActivity arg0) {
    }

    public void setDotCount(int arg0) {
    }

    public void setSelectedDot(int arg0) {
    }
}
