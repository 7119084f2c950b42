package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class PagerSlidingTabStrip {


    public void s(int arg0) {
    }

    private Object viewPager;


    public void selectTab(int arg0) {
    }


    private android.support.v4.view.ViewPager.OnPageChangeListener onPageChangeListener;





    private int visibility;

    public void setVisibility(int arg0) {
        this.visibility = arg0;
    }

    public void a(Object arg0) {
    }

    public void setViewPager(Object arg0) {
        this.viewPager = arg0;
    }

    public void setOnPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener arg0) {
        this.onPageChangeListener = arg0;
    }
}
