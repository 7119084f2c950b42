package com.iflytek.elpmobile.smartlearning.ui;

import android.support.v4.view.ViewPager;

public class StudyPageChangeListener implements ViewPager.OnPageChangeListener {
    public StudyPageChangeListener(StudyActivity arg0) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
