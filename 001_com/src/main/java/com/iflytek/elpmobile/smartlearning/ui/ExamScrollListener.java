package com.iflytek.elpmobile.smartlearning.ui;

import android.widget.AbsListView;

/** The exam list scrolled to its end and stopped: the next page of exams loads (one load at a time). */
public class ExamScrollListener implements AbsListView.OnScrollListener {
    private final ExamActivity activity;

    public ExamScrollListener(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !activity.loading && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.page++;
            activity.loadExams();
        }
    }
}
