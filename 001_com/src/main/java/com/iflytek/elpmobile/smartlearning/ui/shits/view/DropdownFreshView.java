package com.iflytek.elpmobile.smartlearning.ui.shits.view;

public class DropdownFreshView {
    public void setOnHeaderRefreshListener(OnHeaderRefreshListener arg0) {
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener arg0) {
    }
}
