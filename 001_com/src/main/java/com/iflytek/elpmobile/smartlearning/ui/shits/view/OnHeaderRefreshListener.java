package com.iflytek.elpmobile.smartlearning.ui.shits.view;

/**
 * Told by a DropdownFreshView (see DropdownFreshView.setOnHeaderRefreshListener).
 */
public interface OnHeaderRefreshListener {

    void onHeaderRefresh(DropdownFreshView view);
}
