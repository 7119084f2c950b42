package com.iflytek.elpmobile.smartlearning.ui.base;

/**
 * A screen that loads again when the retry button of its LoadingErrorView is pressed. Screens
 * implement either reload() or onRetry(); each name calls the other.
 */
public interface Reloadable extends LoadingErrorView.OnRetryListener {

    default void reload() {
        onRetry();
    }

    @Override
    default void onRetry() {
        reload();
    }
}
