package com.iflytek.elpmobile.smartlearning.ui.fragment;

/**
 * A screen hosting the talk bar page with a bottom navigation bar: while the list scrolls the bar
 * gets out of the way, when it stops the bar comes back.
 */
public interface VideoLengthTask {

    void onScrollStart();

    void onScrollStop();
}
