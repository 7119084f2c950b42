package com.iflytek.elpmobile.smartlearning.ui.base;

/**
 * Told when the menu icon of a HeadView is clicked.
 */
public interface MenuListener {

    void onMenuClick();
}
