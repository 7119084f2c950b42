package com.iflytek.elpmobile.smartlearning.ui;

import android.support.v4.view.ViewPager;

/** The study page's subject pages: the tabs follow the swipe, and a page swiped to loads its subject. */
public class StudyPageChangeListener implements ViewPager.OnPageChangeListener {
    private final StudyActivity activity;

    public StudyPageChangeListener(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.navigateView.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        activity.onNavigationViewItemClick(position);
    }
}
