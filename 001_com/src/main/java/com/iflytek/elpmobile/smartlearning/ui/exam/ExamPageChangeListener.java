package com.iflytek.elpmobile.smartlearning.ui.exam;

import com.iflytek.elpmobile.smartlearning.ui.base.PageChangeListener;

/** The exam pages: the subject page shown becomes the current one (its subject, buttons and highlight). */
public class ExamPageChangeListener implements PageChangeListener {
    private final ExamFragment fragment;

    public ExamPageChangeListener(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.setCurrentPagePosition(position);
    }
}
