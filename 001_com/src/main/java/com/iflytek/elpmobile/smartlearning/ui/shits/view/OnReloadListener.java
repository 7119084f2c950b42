package com.iflytek.elpmobile.smartlearning.ui.shits.view;

/**
 * Told by a DropdownFreshView (see DropdownFreshView.setOnReloadListener).
 */
public interface OnReloadListener {

    void onReload(DropdownFreshView view);
}
