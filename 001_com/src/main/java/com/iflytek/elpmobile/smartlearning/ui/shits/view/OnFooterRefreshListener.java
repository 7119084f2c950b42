package com.iflytek.elpmobile.smartlearning.ui.shits.view;

/**
 * Told by a DropdownFreshView (see DropdownFreshView.setOnFooterRefreshListener).
 */
public interface OnFooterRefreshListener {

    void onFooterRefresh(DropdownFreshView view);
}
