package com.iflytek.elpmobile.smartlearning.ui.interaction.forum;

public class PagerFrameClickListener {
    public PagerFrameClickListener(ImagePagerActivity arg0) {
    }
}
