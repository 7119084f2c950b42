package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.support.v4.view.ViewPager;

/** Swiping the study pages: the subject bar follows, and a new page's subject is loaded. */
public class StudyPageChangeListener implements ViewPager.OnPageChangeListener {
    private final StudyFragment fragment;

    public StudyPageChangeListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (fragment.mNavigateView != null) {
            fragment.mNavigateView.onPageScrolled(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position != fragment.mCurrSubjectIndex && position < fragment.mBookInfos.size()) {
            fragment.refreshView(fragment.mBookInfos.get(position), position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
