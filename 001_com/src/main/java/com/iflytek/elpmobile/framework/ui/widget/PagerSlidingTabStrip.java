package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class PagerSlidingTabStrip {

    public void a(com.iflytek.elpmobile.framework.ui.widget.ControlScrollViewPager arg0) {
    }

    public void s(int arg0) {
    }

    private com.iflytek.elpmobile.framework.ui.widget.ControlScrollViewPager viewPager;

    public void setViewPager(com.iflytek.elpmobile.framework.ui.widget.ControlScrollViewPager arg0) {
        this.viewPager = arg0;
    }

    public void selectTab(int arg0) {
    }

    public void setViewPager(android.support.v4.view.ViewPager arg0) {
        this.viewPager = arg0;
    }

    private android.support.v4.view.ViewPager.OnPageChangeListener onPageChangeListener;

    public void setOnPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener arg0) {
        this.onPageChangeListener = arg0;
    }

    public void setOnPageChangeListener(Object arg0) {
        this.onPageChangeListener = arg0;
    }

    public void setOnPageChangeListener(com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyActivity arg0) {
        this.onPageChangeListener = arg0;
    }

    public void a(android.support.v4.view.ViewPager arg0) {
    }

    private int visibility;

    public void setVisibility(int arg0) {
        this.visibility = arg0;
    }
}
