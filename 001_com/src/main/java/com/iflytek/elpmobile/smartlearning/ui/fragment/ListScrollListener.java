package com.iflytek.elpmobile.smartlearning.ui.fragment;

import com.iflytek.elpmobile.smartlearning.ui.shits.view.ThreadListPage;

public class ListScrollListener {
    public ListScrollListener(SpitslotFragment arg0, ThreadListPage arg1) {
    }
}
