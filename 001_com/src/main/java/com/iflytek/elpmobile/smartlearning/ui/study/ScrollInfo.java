package com.iflytek.elpmobile.smartlearning.ui.study;

public class ScrollInfo {
    public ScrollInfo(TopicViewPager arg0) {
    }

    public int y;

    public int x;
}
