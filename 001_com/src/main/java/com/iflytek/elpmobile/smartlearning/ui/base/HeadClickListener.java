package com.iflytek.elpmobile.smartlearning.ui.base;

/**
 * A screen that loads again when the retry button of its LoadingErrorView is pressed.
 */
public interface HeadClickListener extends LoadingErrorView.OnRetryListener {
}
