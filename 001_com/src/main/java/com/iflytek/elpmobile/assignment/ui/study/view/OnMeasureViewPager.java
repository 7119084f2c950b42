/*
 * A ViewPager whose swiping can be switched off and whose height is set to its tallest child
 * rather than to the height spec it is given. setSwipeEnabled gates both touch hooks, and
 * onMeasure measures the attached pages before it measures the pager itself.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class OnMeasureViewPager extends ViewPager {

    /**
     * When false, the pager neither intercepts nor handles touches, so pages change only through
     * code, while child views still receive touches.
     */
    private boolean swipeEnabled = true;

    public OnMeasureViewPager(Context context) {
        super(context);
    }

    public OnMeasureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event, so it is not passed back to parent views while
        // swiping is off.
        if (!swipeEnabled) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with unlimited height, and the largest result becomes the exact
        // height. For example, children of 300 and 450 px make the pager 450 px tall. Only pages
        // that are currently attached take part.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
