package com.iflytek.elpmobile.smartlearning.ui.base;

/**
 * A screen that loads again when the retry button of its LoadingErrorView is pressed.
 */
public interface Reloadable extends LoadingErrorView.OnRetryListener {
}
