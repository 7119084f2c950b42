/*
 * ViewPager whose touch handling catches IllegalArgumentException from the base class and treats
 * the event as not handled, so the exception does not propagate.
 */
package com.iflytek.elpmobile.englishweekly.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CatchableViewPager extends ViewPager {

    public CatchableViewPager(Context context) {
        super(context);
    }

    public CatchableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {}
        // After a caught exception the pager does not intercept, so the touch stays with the child
        // view.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {}
        // A caught exception reports the event as not consumed.
        return false;
    }
}
