package com.iflytek.elpmobile.smartlearning.ui.study;

/** A material question's scroll offset (x, y) or height (y) as the TopicViewPager keeps them by topic. */
public class ScrollInfo {
    public int y;
    public int x;
}
