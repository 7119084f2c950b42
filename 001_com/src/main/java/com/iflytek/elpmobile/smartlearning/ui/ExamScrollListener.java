package com.iflytek.elpmobile.smartlearning.ui;

import android.widget.AbsListView;

public class ExamScrollListener implements AbsListView.OnScrollListener {
    public ExamScrollListener(ExamActivity arg0) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
