package com.iflytek.elpmobile.smartlearning.videostudy;

import android.support.v4.view.ViewPager;

/** A swipe to another stage page selects that stage; the stage bar follows the swipe. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final VideoStudyActivity activity;

    public PageChangeListener(VideoStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (activity.navigateListView != null) {
            activity.navigateListView.onPageScrolled(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.pageViews != null && position != activity.currentIndex) {
            activity.selectPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            activity.navigating = false;
        }
    }
}
