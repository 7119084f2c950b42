package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the report pages. It accepts an off-screen page limit of 0, keeping the number the
 * caller asked for; the pages kept beside the current one are at least one on each side, which is
 * the least the underlying pager keeps.
 */
public class FreeOffscreenPageLimitViewPager extends ViewPager {

    private int requestedOffscreenPageLimit = 1;

    public FreeOffscreenPageLimitViewPager(Context context) {
        super(context);
    }

    public FreeOffscreenPageLimitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        requestedOffscreenPageLimit = Math.max(0, limit);
        super.setOffscreenPageLimit(Math.max(1, limit));
    }

    @Override
    public int getOffscreenPageLimit() {
        return requestedOffscreenPageLimit;
    }

    /** Page change callbacks of the report pages. */
    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
