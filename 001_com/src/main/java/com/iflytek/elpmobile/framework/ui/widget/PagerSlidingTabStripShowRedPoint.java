package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class PagerSlidingTabStripShowRedPoint {

    private android.support.v4.view.ViewPager viewPager;

    public void setViewPager(android.support.v4.view.ViewPager arg0) {
        this.viewPager = arg0;
    }

    public void setRedPointVisible(int arg0, boolean arg1) {
    }

    private boolean showRedPoint;

    public void setShowRedPoint(boolean arg0) {
        this.showRedPoint = arg0;
    }
}
