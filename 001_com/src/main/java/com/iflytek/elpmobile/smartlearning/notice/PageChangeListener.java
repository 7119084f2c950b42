package com.iflytek.elpmobile.smartlearning.notice;

import android.support.v4.view.ViewPager;

/** Paging on the notice screen: the indicator follows the pages, the current tab is highlighted. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final NoticeActivity activity;

    public PageChangeListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (activity.indicatorImage != null) {
            activity.indicatorImage.setTranslationX((position + positionOffset) * activity.indicatorImage.getWidth());
        }
    }

    @Override
    public void onPageSelected(int position) {
        NoticeActivity.updateTabColors(activity, position);
    }
}
