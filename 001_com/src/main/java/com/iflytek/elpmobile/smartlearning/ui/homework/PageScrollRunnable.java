package com.iflytek.elpmobile.smartlearning.ui.homework;

/** Moves the subject strip's marker along with the pager's scroll. */
public class PageScrollRunnable implements Runnable {
    private final HomeworkActivity activity;
    private final int position;
    private final float offset;

    public PageScrollRunnable(HomeworkActivity activity, int position, float offset) {
        this.activity = activity;
        this.position = position;
        this.offset = offset;
    }

    @Override
    public void run() {
        if (activity.mSubjectNavigateListView != null) {
            activity.mSubjectNavigateListView.onPageScrolled(position, offset);
        }
    }
}
