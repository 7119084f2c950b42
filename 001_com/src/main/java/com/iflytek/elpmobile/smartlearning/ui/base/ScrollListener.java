package com.iflytek.elpmobile.smartlearning.ui.base;

/**
 * Set on an ObservableScrollView to follow its scrolling.
 */
public interface ScrollListener {
}
