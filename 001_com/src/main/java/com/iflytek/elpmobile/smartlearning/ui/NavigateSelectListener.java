package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.NavigateItemClickListener;

/** The study screen's subject bar: a tapped subject is chosen as the screen's book. */
public class NavigateSelectListener implements NavigateItemClickListener {
    private final StudyActivity activity;

    public NavigateSelectListener(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNavigationViewItemClick(int position) {
        activity.onNavigationViewItemClick(position);
    }
}
