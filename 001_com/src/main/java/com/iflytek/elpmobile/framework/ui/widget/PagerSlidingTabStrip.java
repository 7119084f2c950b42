package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The tab strip of the report and learning pages: the pocket module's PagerSlidingTabStrip, plus
 * selectTab, which moves the pager to a tab.
 */
public class PagerSlidingTabStrip extends com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip {

    private ViewPager viewPager;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        super.setViewPager(pager);
    }

    /**
     * Selects the tab at index (the pager moves there; the strip follows).
     */
    public void selectTab(int index) {
        if (viewPager != null && viewPager.getAdapter() != null
                && index >= 0 && index < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(index);
        }
    }
}
