package com.iflytek.elpmobile.smartlearning.ui.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that keeps only the pages next to the current one alive and can be driven by the
 * older screens' calls.
 */
public class FreeOffscreenPageLimitViewPager extends ViewPager {

    public FreeOffscreenPageLimitViewPager(Context context) {
        super(context);
    }

    public FreeOffscreenPageLimitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        setOffscreenPageLimit(1);
    }

    public void setup() {
        init();
    }

    public void setCurrentPage(int position) {
        setCurrentItem(position);
    }

    public void setPageAdapter(PagerAdapter adapter) {
        setAdapter(adapter);
    }

    public void setPageChangeListener(PageChangeListener listener) {
        addOnPageChangeListener(listener);
    }
}
