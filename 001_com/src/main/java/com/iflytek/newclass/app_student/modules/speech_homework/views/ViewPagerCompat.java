/*
 * Extends ViewPager with two switches. swipeEnabled turns touch paging on and off, and
 * fakeDragEnabled holds the pager in a fake drag that also blocks touch interception and arrow-key
 * paging. Touch handling delegates to ViewPager and turns an exception from it into a not-handled
 * result.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ViewPagerCompat extends ViewPager {
    private boolean fakeDragEnabled = false;
    private boolean swipeEnabled = true;

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {

        }
    }

    /**
     * Begins or ends the fake drag only when the state actually changes, so repeated calls with
     * the same value are harmless.
     */
    public void setFakeDragEnabled(boolean fakeDragEnabled) {
        if (fakeDragEnabled && !isFakeDragging()) {
            beginFakeDrag();
        } else if (!fakeDragEnabled && isFakeDragging()) {
            endFakeDrag();
        }
        this.fakeDragEnabled = fakeDragEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled || fakeDragEnabled) {
            return false;
        }
        // An IllegalArgumentException from ViewPager is printed and the event is reported as not
        // intercepted.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        // Any exception from ViewPager ends in false, meaning the touch was not consumed.
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public boolean arrowScroll(int direction) {
        // Pages only for left and right focus directions and only outside a fake drag; every other
        // case returns false.
        return !fakeDragEnabled && (direction == FOCUS_LEFT
                || direction == FOCUS_RIGHT) ? super.arrowScroll(direction) : false;
    }

    /**
     * 是否手势滚动，默认可以
     */
    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * 设置手势滚动，默认可以
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
