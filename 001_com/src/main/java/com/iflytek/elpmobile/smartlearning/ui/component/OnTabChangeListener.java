package com.iflytek.elpmobile.smartlearning.ui.component;

/** Told that another tab of a tab strip was chosen. */
public interface OnTabChangeListener {
    void onTabChange(int index);
}
