/*
 * Base page listener that records the selected position and the data size for subclasses, and
 * redraws the parent view on every scroll frame.
 */
package com.iflytek.elpmobile.smartlearning.guess;

import android.support.v4.view.ViewPager;
import android.view.View;

public class COnPageChangeListener implements ViewPager.OnPageChangeListener {

    private View mParent = null;
    protected ViewPager mViewPager = null;
    protected int mDataSize = 0;
    protected int mCurPosition = 0;

    public COnPageChangeListener(View parent, ViewPager viewPager) {
        mParent = parent;
        mViewPager = viewPager;
        // The listener registers itself on the pager when constructed, replacing any listener set
        // earlier, and keeps three pages alive on each side.
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(3);// 预加载3个pager

    }

    public void setDataSize(int dataSize) {
        this.mDataSize = dataSize;
    }

    public int getCurrentPostion() {
        return mCurPosition;
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
        mParent.invalidate();
    }

    /**
     * The only place mCurPosition changes. It holds the raw pager index, not one reduced by the
     * data size.
     */
    public void onPageSelected(int arg0) {
        mCurPosition = arg0;
    }

}
