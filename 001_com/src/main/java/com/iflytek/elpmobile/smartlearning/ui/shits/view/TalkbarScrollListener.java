package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.widget.AbsListView;

public class TalkbarScrollListener implements AbsListView.OnScrollListener {
    public TalkbarScrollListener(TalkbarListView arg0) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
