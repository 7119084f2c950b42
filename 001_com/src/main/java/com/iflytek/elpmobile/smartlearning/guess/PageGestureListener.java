package com.iflytek.elpmobile.smartlearning.guess;

public class PageGestureListener {
    public PageGestureListener(NoScrollerViewPager arg0) {
    }
}
