package com.iflytek.elpmobile.paper.ui.learningcenter.fragment;

import android.view.View;

import com.iflytek.elpmobile.paper.ui.learningcenter.model.ViewLoadState;

/**
 * Told by the blocks of the learning-centre list when their data finished loading (or failed, or
 * came back empty); the list uses it to decide when the pull-to-refresh is done.
 */
public interface LayoutInflateCallback {

    <T extends View> void onViewLoadStateChanged(Class<T> viewClass, ViewLoadState loadState);

    /** The name the list blocks use. */
    default <T extends View> void onLoadStateChanged(Class<T> viewClass, ViewLoadState loadState) {
        onViewLoadStateChanged(viewClass, loadState);
    }

    /** The name the video block uses. */
    default <T extends View> void onLayoutInflated(Class<T> viewClass, ViewLoadState loadState) {
        onViewLoadStateChanged(viewClass, loadState);
    }
}
