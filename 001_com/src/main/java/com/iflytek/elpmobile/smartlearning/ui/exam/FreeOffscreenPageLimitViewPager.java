package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A view pager whose page changes go to the screen that holds it. */
public class FreeOffscreenPageLimitViewPager extends ViewPager {
    public FreeOffscreenPageLimitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageListener(ViewPager.OnPageChangeListener listener) {
        setOnPageChangeListener(listener);
    }
}
