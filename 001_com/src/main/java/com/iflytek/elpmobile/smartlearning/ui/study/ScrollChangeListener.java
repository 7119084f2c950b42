package com.iflytek.elpmobile.smartlearning.ui.study;

/** Told when a scroll view scrolled: the new and the old position. */
public interface ScrollChangeListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
