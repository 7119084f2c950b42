package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.support.v4.view.ViewPager;

/** Swiping the talk bar's circles: the tab row follows and the circle loads when first shown. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final SpitslotFragment fragment;

    public PageChangeListener(SpitslotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.setNavigatorTextColor(position);
        fragment.reloadData(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
