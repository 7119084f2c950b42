package com.iflytek.elpmobile.smartlearning.notice;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

public class LoadPostsCallback {
    public LoadPostsCallback(NoticeDetailActivity arg0, LoadType arg1, DropdownFreshView arg2) {
    }
}
